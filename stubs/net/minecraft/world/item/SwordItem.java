// Stand-in for the game.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(final int maxDamage) {
        super(maxDamage);
    }
}
