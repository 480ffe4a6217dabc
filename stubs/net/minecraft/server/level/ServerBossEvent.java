// Stand-in for the game.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private Component name;
    private float progress = 1.0F;

    /**
     * Color and overlay are dropped here; the game's bar keeps both.
     */
    public ServerBossEvent(final Component name, final BossBarColor color, final BossBarOverlay overlay) {
        this.name = name;
    }

    public Component getName() {
        return name;
    }

    public void setName(final Component name) {
        this.name = name;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(final float progress) {
        this.progress = progress;
    }

    public void addPlayer(final ServerPlayer player) {
        player.bossBars.add(this);
    }

    public void removePlayer(final ServerPlayer player) {
        player.bossBars.remove(this);
    }
}
