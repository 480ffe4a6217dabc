// Stand-in for the game.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    /**
     * The game's constructor also needs storage, level data and a dimension.
     */
    public ServerLevel(final MinecraftServer server, final long seed) {
        super(server, seed);
    }
}
