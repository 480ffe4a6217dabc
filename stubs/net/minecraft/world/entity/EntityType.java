// Stand-in for the game.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.SnowGolem;

public final class EntityType<T extends Entity> {
    /**
     * Holds no factory, category or size, unlike the game's entity types.
     */
    public static final EntityType<SnowGolem> SNOW_GOLEM = new EntityType<>();
}
