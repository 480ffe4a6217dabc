// Stand-in for the game.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public final class DamageTypeTags {
    /**
     * Raw keys here; the game's are typed TagKey<DamageType>.
     */
    public static final TagKey IS_FIRE = new TagKey(ResourceLocation.fromNamespaceAndPath("minecraft", "is_fire"));
    public static final TagKey IS_FALL = new TagKey(ResourceLocation.fromNamespaceAndPath("minecraft", "is_fall"));
}
