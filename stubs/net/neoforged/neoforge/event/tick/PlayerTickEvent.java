// Stand-in for NeoForge.
package net.neoforged.neoforge.event.tick;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

/**
 * Only Post exists here, while NeoForge also has Pre.
 */
public final class PlayerTickEvent {
    public static class Post extends LivingEvent {
        public Post(final ServerPlayer player) {
            super(player);
        }
    }
}
