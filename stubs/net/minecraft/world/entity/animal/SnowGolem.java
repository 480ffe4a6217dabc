// Stand-in for the game.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class SnowGolem extends LivingEntity {
    public SnowGolem(final EntityType<? extends SnowGolem> type, final Level level) {
        super(level);
    }

    public void setTarget(final LivingEntity target) {
        // The stand-in runs no mob AI, so there is no target to keep.
    }
}
