// Stand-in for the game.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new HashMap<>();

    /**
     * Takes only the player; the game's version also needs its connection.
     */
    public void placeNewPlayer(final ServerPlayer player) {
        players.put(player.getUUID(), player);
        player.level().addFreshEntity(player);
    }

    public ServerPlayer getPlayer(final UUID uuid) {
        return players.get(uuid);
    }
}
