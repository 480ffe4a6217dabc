// Stand-in for the game.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public void putBoolean(final String key, final boolean value) {
        tags.put(key, value);
    }

    public boolean getBoolean(final String key) {
        return (boolean) tags.getOrDefault(key, false);
    }

    public void putInt(final String key, final int value) {
        tags.put(key, value);
    }

    public int getInt(final String key) {
        return (int) tags.getOrDefault(key, 0);
    }

    public void putLong(final String key, final long value) {
        tags.put(key, value);
    }

    public long getLong(final String key) {
        // Another number type throws here; the game's tag converts any number and gives 0 for
        // other kinds.
        return (long) tags.getOrDefault(key, 0L);
    }

    public void putUUID(final String key, final UUID value) {
        tags.put(key, value);
    }

    public boolean hasUUID(final String key) {
        return tags.get(key) instanceof UUID;
    }

    public UUID getUUID(final String key) {
        return (UUID) tags.get(key);
    }
}
