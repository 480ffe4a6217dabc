// Stand-in for the game.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    /**
     * Counts only the 36 main slots, unlike the game, whose size also takes in the armor and
     * offhand slots.
     */
    public int getContainerSize() {
        return items.size();
    }

    public ItemStack getItem(final int slot) {
        return items.get(slot);
    }

    public void setItem(final int slot, final ItemStack stack) {
        items.set(slot, stack);
    }

    public int countItem(final Item item) {
        return items.stream().filter(stack -> stack.is(item)).mapToInt(ItemStack::getCount).sum();
    }
}
