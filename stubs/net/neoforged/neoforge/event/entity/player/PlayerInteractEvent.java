// Stand-in for NeoForge.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public final class PlayerInteractEvent {
    /**
     * Can't be canceled and has no hand, unlike NeoForge's.
     */
    public static class RightClickItem extends LivingEvent {
        private final ItemStack stack;

        public RightClickItem(final ServerPlayer player, final ItemStack stack) {
            super(player);
            this.stack = stack;
        }

        public ItemStack getItemStack() {
            return stack;
        }
    }
}
