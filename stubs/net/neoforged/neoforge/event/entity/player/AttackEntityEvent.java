// Stand-in for NeoForge.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

/**
 * Skips NeoForge's player event, so getEntity is not player-typed.
 */
public class AttackEntityEvent extends LivingEvent implements ICancellableEvent {
    private final Entity target;

    public AttackEntityEvent(final ServerPlayer player, final Entity target) {
        super(player);
        this.target = target;
    }

    public Entity getTarget() {
        return target;
    }
}
