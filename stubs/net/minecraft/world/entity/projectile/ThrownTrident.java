// Stand-in for the game.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
    /**
     * The trident stack is ignored, unlike the game, which keeps it as the item to pick up.
     */
    public ThrownTrident(final Level level, final LivingEntity owner, final ItemStack trident) {
        super(level);
        setOwner(owner);
    }
}
