// Stand-in for the game.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FishingHook extends Projectile {
    public FishingHook(final ServerPlayer player, final Level level, final int luck, final int lureSpeed) {
        super(level);
        setOwner(player);
    }

    public int retrieve(final ItemStack rod) {
        // Reeling in ends the cast: the bobber goes and its player has none out.
        discard();
        ((ServerPlayer) getOwner()).fishing = null;
        return 0;
    }
}
