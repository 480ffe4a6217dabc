// Stand-in for the game.
package net.minecraft.world.effect;

public enum MobEffects {
    MOVEMENT_SLOWDOWN, MOVEMENT_SPEED, JUMP, DAMAGE_BOOST, REGENERATION, NIGHT_VISION, ABSORPTION, DIG_SPEED
}
