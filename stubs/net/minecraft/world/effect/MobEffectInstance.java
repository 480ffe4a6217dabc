// Stand-in for the game.
package net.minecraft.world.effect;

/**
 * Takes the enum directly; the game's takes a Holder<MobEffect>.
 */
public record MobEffectInstance(MobEffects effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
    public MobEffectInstance(final MobEffects effect, final int duration, final int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }
}
