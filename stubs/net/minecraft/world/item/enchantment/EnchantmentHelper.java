// Stand-in for the game.
package net.minecraft.world.item.enchantment;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    /**
     * Always writes the ENCHANTMENTS component and keeps the mutable copy itself, where the game
     * stores an immutable copy and uses stored enchantments for books.
     */
    public static ItemEnchantments updateEnchantments(final ItemStack stack, final Consumer<ItemEnchantments.Mutable> change) {
        ItemEnchantments.Mutable updated = new ItemEnchantments.Mutable();
        ItemEnchantments current = stack.get(DataComponents.ENCHANTMENTS);
        if (current != null) {
            updated.levels.putAll(current.levels);
        }
        change.accept(updated);
        stack.set(DataComponents.ENCHANTMENTS, updated);
        return updated;
    }
}
