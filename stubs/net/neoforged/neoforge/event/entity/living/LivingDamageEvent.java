// Stand-in for NeoForge.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class LivingDamageEvent {
    public static class Pre extends LivingEvent {
        private final DamageSource source;
        private float newDamage;

        public Pre(final LivingEntity entity, final DamageSource source, final float damage) {
            super(entity);
            this.source = source;
            newDamage = damage;
        }

        public DamageSource getSource() {
            return source;
        }

        public float getNewDamage() {
            return newDamage;
        }

        public void setNewDamage(final float damage) {
            newDamage = damage;
        }
    }

    /**
     * Carries no damage figures, unlike NeoForge's Post, which reports the damage dealt.
     */
    public static class Post extends LivingEvent {
        public Post(final LivingEntity entity) {
            super(entity);
        }
    }
}
