// Stand-in for the game.
package net.minecraft.world.entity.ai.attributes;

/**
 * Only two attributes exist here, unlike the game's full set.
 */
public enum Attributes {
    ATTACK_SPEED(4.0), MOVEMENT_SPEED(0.1);

    final double baseValue;

    Attributes(final double baseValue) {
        this.baseValue = baseValue;
    }
}
