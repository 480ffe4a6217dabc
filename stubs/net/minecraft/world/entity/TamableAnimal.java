// Stand-in for the game.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class TamableAnimal extends LivingEntity {
    private LivingEntity owner;

    public TamableAnimal(final Level level) {
        super(level);
    }

    /**
     * Only stores the owner, unlike the game, which also marks the animal as tame.
     */
    public void tame(final ServerPlayer player) {
        owner = player;
    }

    public LivingEntity getOwner() {
        return owner;
    }
}
