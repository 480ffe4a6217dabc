// Stand-in for the game.
package net.minecraft.world.item;

public class Item {
    final int maxDamage;

    public Item(final int maxDamage) {
        this.maxDamage = maxDamage;
    }
}
