// Stand-in for the game.
package net.minecraft.world.item;

/**
 * Only these nine items exist here, unlike the game's full list.
 */
public final class Items {
    public static final Item ARROW = new Item(0);
    public static final Item BOW = new Item(384);
    public static final Item CROSSBOW = new CrossbowItem(465);
    public static final Item TRIDENT = new Item(250);
    public static final Item IRON_SWORD = new SwordItem(250);
    public static final Item IRON_CHESTPLATE = new Item(240);
    public static final Item IRON_LEGGINGS = new Item(225);
    public static final Item IRON_BOOTS = new Item(195);
    public static final Item TOTEM_OF_UNDYING = new Item(0);
}
