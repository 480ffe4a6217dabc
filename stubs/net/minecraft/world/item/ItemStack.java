// Stand-in for the game.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    // The only component the mod reads is the enchantments.
    private Object enchantments;
    private int count;
    private int damage;

    public ItemStack(final Item item) {
        this(item, 1);
    }

    public ItemStack(final Item item, final int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public boolean is(final Item other) {
        return !isEmpty() && item == other;
    }

    public int getCount() {
        return count;
    }

    public void shrink(final int amount) {
        count -= amount;
    }

    public int getDamageValue() {
        return damage;
    }

    /**
     * Unlike the game, this skips the checks for damageable items, creative mode and Unbreaking,
     * so any stack loses one item once its damage reaches its max.
     */
    public void hurtAndBreak(final int amount, final LivingEntity entity, final EquipmentSlot slot) {
        damage += amount;
        if (damage >= item.maxDamage) {
            shrink(1);
        }
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.enchantments = enchantments;
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(final DataComponentType<T> type) {
        return (T) enchantments;
    }

    public <T> void set(final DataComponentType<T> type, final T value) {
        enchantments = value;
    }
}
