// Stand-in for the game.
package net.minecraft.world.item.enchantment;

public final class Enchantment {
}
