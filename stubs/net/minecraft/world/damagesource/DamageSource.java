// Stand-in for the game.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public record DamageSource(Entity entity, TagKey tag) {
    public Entity getEntity() {
        return entity;
    }

    /**
     * Checks one stored tag, while a game damage type can belong to many tags.
     */
    public boolean is(final TagKey other) {
        return other.equals(tag);
    }
}
