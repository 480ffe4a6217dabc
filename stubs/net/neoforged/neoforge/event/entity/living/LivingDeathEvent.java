// Stand-in for NeoForge.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

/**
 * Has no damage source and can't be canceled, unlike NeoForge's.
 */
public class LivingDeathEvent extends LivingEvent {
    public LivingDeathEvent(final LivingEntity entity) {
        super(entity);
    }
}
