/*
 * Marks this class for NeoForge's mod loader under the identifier in MOD_ID.
 */
package com.evdevia.enchantments;

import net.neoforged.fml.common.Mod;

@Mod(EvdeviaEnchantments.MOD_ID)
public final class EvdeviaEnchantments {
    public static final String MOD_ID = "evdevia_enchantments";
}
