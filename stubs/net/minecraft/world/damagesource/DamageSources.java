// Stand-in for the game.
package net.minecraft.world.damagesource;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class DamageSources {
    /**
     * Untagged here, though the game puts drowning in tags such as is_drowning.
     */
    public DamageSource drown() {
        return new DamageSource(null, null);
    }

    public DamageSource inFire() {
        return new DamageSource(null, DamageTypeTags.IS_FIRE);
    }

    public DamageSource fall() {
        return new DamageSource(null, DamageTypeTags.IS_FALL);
    }

    public DamageSource thorns(final Entity source) {
        return new DamageSource(source, null);
    }

    public DamageSource mobAttack(final LivingEntity mob) {
        return new DamageSource(mob, null);
    }
}
