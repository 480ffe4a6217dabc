// Stand-in for the game.
package net.minecraft.world;

public class BossEvent {
    public enum BossBarColor { RED }

    public enum BossBarOverlay { PROGRESS }
}
