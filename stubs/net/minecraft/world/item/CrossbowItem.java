// Stand-in for the game.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(final int maxDamage) {
        super(maxDamage);
    }
}
