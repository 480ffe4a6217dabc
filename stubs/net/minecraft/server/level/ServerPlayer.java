// Stand-in for the game.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends LivingEntity {
    public FishingHook fishing;
    // The boss bars this player's client shows.
    public final Set<ServerBossEvent> bossBars = new HashSet<>();
    private final Inventory inventory = new Inventory();
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(final ServerLevel level) {
        super(level);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Always true here; the game returns false when the mode is unchanged.
     */
    public boolean setGameMode(final GameType mode) {
        gameMode = mode;
        return true;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }
}
