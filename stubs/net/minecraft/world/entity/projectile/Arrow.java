// Stand-in for the game.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    /**
     * The pickup and weapon stacks are ignored, unlike the game, which keeps both.
     */
    public Arrow(final Level level, final double x, final double y, final double z, final ItemStack pickup, final ItemStack weapon) {
        super(level);
        setPos(x, y, z);
    }
}
