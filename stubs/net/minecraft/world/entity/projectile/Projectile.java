// Stand-in for the game.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    /**
     * Holds the owner itself, where the game keeps the owner's UUID and looks the owner up.
     */
    private Entity owner;

    protected Projectile(final Level level) {
        super(level);
    }

    public Entity getOwner() {
        return owner;
    }

    public void setOwner(final Entity owner) {
        this.owner = owner;
    }
}
