// Stand-in for the game.
package net.minecraft.network.chat;

import java.util.List;

public record Component(String key, List<Object> args) {
    /**
     * A plain record here; the game returns a MutableComponent with translatable contents.
     */
    public static Component translatable(final String key, final Object... args) {
        return new Component(key, List.of(args));
    }
}
