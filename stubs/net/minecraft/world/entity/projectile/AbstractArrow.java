// Stand-in for the game.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.level.Level;

/**
 * Adds no arrow behaviour, unlike the game's arrow class.
 */
public abstract class AbstractArrow extends Projectile {
    protected AbstractArrow(final Level level) {
        super(level);
    }
}
