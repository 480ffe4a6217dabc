// Stand-in for NeoForge.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Can't be canceled here and has no damage source or hand, unlike NeoForge's.
 */
public class LivingUseTotemEvent extends LivingEvent {
    private final ItemStack totem;

    public LivingUseTotemEvent(final LivingEntity entity, final ItemStack totem) {
        super(entity);
        this.totem = totem;
    }

    public ItemStack getTotem() {
        return totem;
    }
}
