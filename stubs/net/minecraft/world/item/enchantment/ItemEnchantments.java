// Stand-in for the game.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;

public class ItemEnchantments {
    final Map<Holder<Enchantment>, Integer> levels = new LinkedHashMap<>();

    public Set<Holder<Enchantment>> keySet() {
        return levels.keySet();
    }

    public int getLevel(final Holder<Enchantment> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    // Each update builds a new one, so a stack never sees another's changes.
    public static final class Mutable extends ItemEnchantments {
        public void set(final Holder<Enchantment> enchantment, final int level) {
            levels.put(enchantment, level);
        }
    }
}
