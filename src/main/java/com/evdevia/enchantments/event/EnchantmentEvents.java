/*
 * Implements a mod's custom enchantments on the server by reacting to NeoForge game events, using
 * enchantLevel to look each effect up by its path under the mod's namespace on a held item, armour
 * piece, totem or projectile's source item. Handlers share state through entity persistent-data
 * keys: entityJoin tags arrows and tridents at spawn and the impact handlers act on those tags
 * later, while trident hits write a stun deadline that the attack, damage and tick handlers
 * enforce. The trial kill count is raised in death, multiplies damage in damagePre, drives a
 * per-player boss bar kept in a static map, and is cleared by tick 100 ticks after the last kill.
 * Most other per-tick effects re-derive attribute modifiers or block changes from the current
 * equipment.
 */
package com.evdevia.enchantments.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.evdevia.enchantments.EvdeviaEnchantments;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingUseTotemEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = EvdeviaEnchantments.MOD_ID)
public final class EnchantmentEvents {
    /**
     * Player's trial kill count; damage handlers turn it into a multiplier of 1 + 0.1 per kill,
     * death raises it, tick clears it.
     */
    private static final String TRIAL_KILLS = "evdevia_trial_kills";
    /**
     * Game time of the last counted trial kill; 0 means no streak, which keeps the tick reset and
     * the boss bar inactive.
     */
    private static final String TRIAL_LAST = "evdevia_trial_last";
    /**
     * Written on a victim hit by a trial holder, so death can still credit a kill that lands
     * within 40 ticks when the last hurting mob is not a player.
     */
    private static final String TRIAL_ATTACKER = "evdevia_trial_attacker";
    private static final String TRIAL_ATTACKER_TIME = "evdevia_trial_attacker_time";
    /**
     * Game time until which an entity counts as stunned; trident hits set it 40 ticks ahead and
     * attack, incoming damage and tick compare it to the current time.
     */
    private static final String STUN_UNTIL = "evdevia_philosopher_stone_stun_until";
    /**
     * Projectile flags written by entityJoin when the projectile is added and read by the impact
     * handlers.
     */
    private static final String TRICKSTER = "evdevia_trickster_projectile";
    private static final String KINGSGUARD = "evdevia_kingsguard_projectile";
    private static final String TRICKSTER_GENERATED = "evdevia_trickster_generated";
    private static final String BURN_ARROW = "evdevia_burn_arrow";
    private static final String PHILOSOPHER_TRIDENT = "evdevia_philosopher_trident";
    /**
     * Set on a pet only while its redirected hit is dealt to its owner.
     */
    private static final String EQUALIZER_REDIRECT = "evdevia_equalizer_redirect";

    /**
     * Fixed id so tickSpeedforce can remove the previous tick's modifier before adding the next
     * one.
     */
    private static final ResourceLocation SPEEDFORCE_ID = ResourceLocation.fromNamespaceAndPath(EvdeviaEnchantments.MOD_ID, "speedforce");

    /**
     * One trial boss bar per player UUID; an entry exists only while that player's streak is
     * active and is removed once it ends.
     */
    private static final Map<UUID, ServerBossEvent> TRIAL_BARS = new ConcurrentHashMap<>();

    private EnchantmentEvents() {
    }

    @SubscribeEvent
    public static void entityJoin(final EntityJoinLevelEvent event) {
        // Tags are only written on the server, which is also the only side where projectileImpact
        // acts on them.
        if (event.getLevel().isClientSide()) {
            return;
        }

        if (event.getEntity() instanceof AbstractArrow arrow && arrow.getOwner() instanceof ServerPlayer player) {
            // Arrows spawned by a Trickster volley carry this flag and are skipped, so each of the
            // ten falling arrows cannot start another volley or take nine more arrows while the
            // crossbow is still held.
            if (arrow.getPersistentData().getBoolean(TRICKSTER_GENERATED)) {
                return;
            }

            if (arrow instanceof ThrownTrident) {
                // Prefers a trident in the main hand, otherwise takes whatever is in the off hand;
                // a non-trident there simply has no enchantment level and no tag is set.
                ItemStack trident = player.getMainHandItem().is(Items.TRIDENT) ? player.getMainHandItem() : player.getOffhandItem();
                if (!trident.isEmpty() && enchantLevel(trident, "philosophers_stone") > 0) {
                    arrow.getPersistentData().putBoolean(PHILOSOPHER_TRIDENT, true);
                }
                // Tridents never receive the arrow tags below, even with a crossbow or bow in the
                // other hand.
                return;
            }

            ItemStack crossbow = findCrossbow(player);
            // Restricted to the plain Arrow class, so other AbstractArrow kinds fired from a
            // crossbow get neither crossbow tag.
            if (arrow instanceof Arrow && !crossbow.isEmpty() && crossbow.getItem() instanceof CrossbowItem) {
                // The short-circuit means arrows are only taken when Trickster is present; if
                // fewer than nine are available nothing is taken and the arrow falls through to
                // the Kingsguard check.
                if (enchantLevel(crossbow, "trickster") > 0 && consumeExtraArrows(player, 9)) {
                    arrow.getPersistentData().putBoolean(TRICKSTER, true);
                    return;
                }

                if (enchantLevel(crossbow, "kingsguard") > 0) {
                    arrow.getPersistentData().putBoolean(KINGSGUARD, true);
                }
            }

            // Checked independently of the crossbow branch, so a Kingsguard arrow can also carry
            // the burn tag if a burn_them_all bow is in the other hand.
            ItemStack bow = player.getMainHandItem().is(Items.BOW) ? player.getMainHandItem() : player.getOffhandItem();
            if (!bow.isEmpty() && enchantLevel(bow, "burn_them_all") > 0) {
                arrow.getPersistentData().putBoolean(BURN_ARROW, true);
            }
        }
    }

    @SubscribeEvent
    public static void projectileImpact(final ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof AbstractArrow arrow) || !(arrow.level() instanceof ServerLevel level)) {
            return;
        }

        if (!(arrow.getOwner() instanceof ServerPlayer player)) {
            return;
        }

        // The hit is cancelled so the arrow does not strike; a snow golem is placed at the hit
        // location facing the shooter's yaw instead.
        if (arrow.getPersistentData().getBoolean(KINGSGUARD)) {
            Vec3 hit = event.getRayTraceResult().getLocation();
            event.setCanceled(true);
            arrow.discard();

            SnowGolem golem = new SnowGolem(EntityType.SNOW_GOLEM, level);
            golem.moveTo(hit.x, hit.y, hit.z, player.getYRot(), 0.0F);
            golem.setTarget(null);
            level.addFreshEntity(golem);

            ItemStack crossbow = findCrossbow(player);
            if (!crossbow.isEmpty() && !player.isCreative()) {
                // Costs the crossbow 10 durability per golem, skipped in creative; a missing
                // crossbow costs nothing.
                crossbow.hurtAndBreak(10, player, EquipmentSlot.MAINHAND);
            }
            return;
        }

        if (arrow.getPersistentData().getBoolean(BURN_ARROW)) {
            Vec3 hit = event.getRayTraceResult().getLocation();
            // The point box inflated by 10 is a 20-block cube centred on the hit; every living
            // entity in it except the shooter is set burning for 200 ticks.
            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                    new AABB(hit.x, hit.y, hit.z, hit.x, hit.y, hit.z).inflate(10.0),
                    e -> e != player && e.isAlive())) {
                target.setRemainingFireTicks(200);
            }
            // Unlike the other two branches this one does not cancel the impact event before
            // discarding the arrow.
            arrow.discard();
            return;
        }

        if (!arrow.getPersistentData().getBoolean(TRICKSTER)) {
            return;
        }

        Vec3 hit = event.getRayTraceResult().getLocation();
        event.setCanceled(true);
        arrow.discard();

        // Rain ten arrows down in a ring above the impact point
        for (int i = 0; i < 10; i++) {
            // Ten spawn points spaced 36 degrees apart; radius cycles 0.45, 0.63, 0.81 via i % 3,
            // e.g. i = 4 gives 144 degrees at radius 0.63.
            double angle = Math.PI * 2 * i / 10.0;
            double radius = 0.45 + (i % 3) * 0.18;
            // Spawned 10 blocks above the hit with a copy of the shooter's main-hand stack as the
            // arrow's weapon item, so later changes to the held stack don't affect it.
            Arrow falling = new Arrow(level, hit.x + Math.cos(angle) * radius, hit.y + 10.0, hit.z + Math.sin(angle) * radius, new ItemStack(Items.ARROW), player.getMainHandItem().copy());
            falling.setOwner(player);
            // Straight down at one block per tick; owner is the player so kills and damage are
            // credited to them.
            falling.setDeltaMovement(0.0, -1.0, 0.0);
            falling.getPersistentData().putBoolean(TRICKSTER_GENERATED, true);
            // With the flag false, the impact handler reaches its Trickster check and returns
            // without firing another volley.
            falling.getPersistentData().putBoolean(TRICKSTER, false);
            level.addFreshEntity(falling);
        }
    }

    @SubscribeEvent
    public static void tridentImpact(final ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof ThrownTrident trident) || !(event.getRayTraceResult() instanceof EntityHitResult hit)) {
            return;
        }

        if (!(hit.getEntity() instanceof LivingEntity target) || !trident.getPersistentData().getBoolean(PHILOSOPHER_TRIDENT)) {
            return;
        }

        // Stuns for 40 ticks: the target's attacks and outgoing damage are cancelled and, if it is
        // a player, tick freezes its horizontal movement.
        target.getPersistentData().putLong(STUN_UNTIL, target.level().getGameTime() + 40L);
        // Slowness at amplifier 255 for the same 40 ticks, with ambient, particles and icon all
        // off.
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 255, false, false, false));
    }

    @SubscribeEvent
    public static void attack(final AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !(event.getTarget() instanceof LivingEntity target)) {
            return;
        }

        if (player.getPersistentData().getLong(STUN_UNTIL) > player.level().getGameTime()) {
            event.setCanceled(true);
            return;
        }

        ItemStack weapon = player.getMainHandItem();

        int earthquake = enchantLevel(weapon, "earthquake");
        if (earthquake > 0) {
            // Keeps horizontal velocity and replaces vertical velocity: 0.62 at level 1, 0.76 at
            // any higher level; hasImpulse marks the change so it is applied.
            target.setDeltaMovement(target.getDeltaMovement().x, earthquake == 1 ? 0.62 : 0.76, target.getDeltaMovement().z);
            target.hasImpulse = true;
        }

        int hook = enchantLevel(weapon, "hook");
        if (hook > 0) {
            pullToward(player, target, 1.0);
        }

        int youAndMeNow = enchantLevel(weapon, "you_and_me_now");
        if (youAndMeNow > 0) {
            // Search radius around the player's bounding box: 5, 7, 10 blocks for levels 1 to 3,
            // 12 for any higher level.
            double radius = switch (youAndMeNow) {
                case 1 -> 5.0;
                case 2 -> 7.0;
                case 3 -> 10.0;
                default -> 12.0;
            };

            for (LivingEntity other : player.serverLevel().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius), e -> e != player && e != target && e.isAlive())) {
                // Everyone else nearby is pushed away from the struck target with strength 0.8 +
                // 0.12 per level, e.g. level 2 gives 1.04.
                pullAway(target, other, 0.8 + youAndMeNow * 0.12);
            }
        }
    }

    @SubscribeEvent
    public static void livingIncomingDamage(final LivingIncomingDamageEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel)) {
            return;
        }

        Entity attacker = event.getSource().getEntity();
        if (attacker instanceof LivingEntity living && living.getPersistentData().getLong(STUN_UNTIL) > living.level().getGameTime()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void damagePre(final LivingDamageEvent.Pre event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) {
            return;
        }

        LivingEntity victim = event.getEntity();
        Entity sourceEntity = event.getSource().getEntity();

        if (victim instanceof ServerPlayer player) {
            if (hasArmorEnchant(player, "brutality")) {
                event.setNewDamage(event.getNewDamage() * 2.0F);
            }

            // Fire and fall damage become zero, which also makes any later multiplier in this
            // handler give zero.
            if (hasArmorEnchant(player, "fireborn") && (event.getSource().is(DamageTypeTags.IS_FIRE) || event.getSource().is(DamageTypeTags.IS_FALL))) {
                event.setNewDamage(0.0F);
            }

            // A 10% roll reflects three times the damage as adjusted so far, as thorns damage, and
            // that hit runs through this handler again for the attacker.
            if (hasArmorEnchant(player, "prayer_to_the_devil") && sourceEntity instanceof LivingEntity attacker && player.getRandom().nextFloat() < 0.10F) {
                attacker.hurt(player.damageSources().thorns(player), event.getNewDamage() * 3.0F);
            }

            // A trial weapon also scales damage the holder takes from living sources by the same 1
            // + 0.1 per kill, e.g. 3 kills gives × 1.3.
            if (enchantLevel(player.getMainHandItem(), "trial") > 0 && sourceEntity instanceof LivingEntity) {
                int kills = player.getPersistentData().getInt(TRIAL_KILLS);
                event.setNewDamage(event.getNewDamage() * (1.0F + kills * 0.10F));
            }

            int unyielding = enchantLevel(player.getMainHandItem(), "unyielding");
            if (unyielding > 0) {
                float hp = player.getHealth();
                // At full health damage is tripled, at 14 health or below it is halved, and in
                // between it is unchanged.
                if (hp >= player.getMaxHealth()) {
                    event.setNewDamage(event.getNewDamage() * 3.0F);
                } else if (hp <= 14.0F) {
                    event.setNewDamage(event.getNewDamage() * 0.5F);
                }
            }

            if (enchantLevel(player.getMainHandItem(), "sword_of_the_morning") > 0) {
                // Adds 3 by day and subtracts 2 by night, clamped so it never goes below zero.
                event.setNewDamage(event.getNewDamage() + (level.isDay() ? 3.0F : -2.0F));
                if (event.getNewDamage() < 0.0F) {
                    event.setNewDamage(0.0F);
                }
            }
        }

        if (sourceEntity instanceof ServerPlayer sourcePlayer) {
            int trial = enchantLevel(sourcePlayer.getMainHandItem(), "trial");
            // Outgoing damage is scaled by the attacker's kill count, and the victim records the
            // attacker and the time so death can credit the kill.
            if (trial > 0 && victim != sourcePlayer) {
                int kills = sourcePlayer.getPersistentData().getInt(TRIAL_KILLS);
                event.setNewDamage(event.getNewDamage() * (1.0F + kills * 0.10F));
                victim.getPersistentData().putUUID(TRIAL_ATTACKER, sourcePlayer.getUUID());
                victim.getPersistentData().putLong(TRIAL_ATTACKER_TIME, victim.level().getGameTime());
            }

            if (enchantLevel(sourcePlayer.getMainHandItem(), "prayer_to_the_allfather") > 0) {
                // Rolls a random short buff for the attacker on every hit it lands with the
                // weapon.
                applyAllfather(sourcePlayer);
            }
        }

        // The flag guards against re-entering this handler while the redirected hit is applied
        if (sourceEntity instanceof TamableAnimal pet && pet.getOwner() instanceof ServerPlayer owner && owner.isAlive() && hasArmorEnchant(owner, "equalizer") && !pet.getPersistentData().getBoolean(EQUALIZER_REDIRECT)) {
            pet.getPersistentData().putBoolean(EQUALIZER_REDIRECT, true);
            // Captures the damage after all earlier adjustments, zeroes it for the victim and
            // deals it to the owner as a mob attack from the pet.
            float damage = event.getNewDamage();
            event.setNewDamage(0.0F);
            owner.hurt(level.damageSources().mobAttack(pet), damage);
            pet.getPersistentData().putBoolean(EQUALIZER_REDIRECT, false);
        }
    }

    @SubscribeEvent
    public static void damagePost(final LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (hasArmorEnchant(player, "aura_of_fortitude")) {
            player.heal(1.0F);
        }

        if (enchantLevel(player.getMainHandItem(), "speedforce") > 0) {
            player.getPersistentData().putInt("evdevia_speedforce_ticks", 0);
        }
    }

    @SubscribeEvent
    public static void death(final LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        Entity killer = victim.getLastHurtByMob();
        ServerPlayer player = null;
        if (killer instanceof ServerPlayer sp) {
            player = sp;
        }

        if (player == null) {
            UUID stored = victim.getPersistentData().hasUUID(TRIAL_ATTACKER) ? victim.getPersistentData().getUUID(TRIAL_ATTACKER) : null;
            long time = victim.getPersistentData().getLong(TRIAL_ATTACKER_TIME);
            if (stored != null && time > 0 && victim.level().getGameTime() - time <= 40 && victim.level().getServer() != null) {
                // Returns null if the stored player is no longer online, which ends the handler
                // without counting.
                player = victim.level().getServer().getPlayerList().getPlayer(stored);
            }
        }

        if (player == null) {
            return;
        }

        if (enchantLevel(player.getMainHandItem(), "trial") > 0) {
            int kills = player.getPersistentData().getInt(TRIAL_KILLS);
            player.getPersistentData().putInt(TRIAL_KILLS, kills + 1);
            // Restarts the 100-tick window that tick and updateTrialBar measure from.
            player.getPersistentData().putLong(TRIAL_LAST, player.level().getGameTime());
        }
    }

    @SubscribeEvent
    public static void useTotem(final LivingUseTotemEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ItemStack totem = event.getTotem();
        if (enchantLevel(totem, "i_became_stronger") <= 0) {
            return;
        }

        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            held = player.getOffhandItem();
        }
        if (held.isEmpty()) {
            return;
        }

        player.serverLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        ItemEnchantments current = held.get(DataComponents.ENCHANTMENTS);
        if (current == null || current.isEmpty()) {
            return;
        }

        List<HolderEntry> candidates = new ArrayList<>();
        for (Holder<Enchantment> holder : current.keySet()) {
            Optional<ResourceLocation> key = holder.unwrapKey().map(k -> k.location());
            // Only vanilla-namespace enchantments can be raised. One of them, chosen at random,
            // gains one level, with no maximum.
            if (key.isPresent() && key.get().getNamespace().equals("minecraft")) {
                candidates.add(new HolderEntry(holder, current.getLevel(holder)));
            }
        }

        if (candidates.isEmpty()) {
            return;
        }

        // Uniform pick among the eligible enchantments; the level recorded before the update is
        // raised by one.
        HolderEntry chosen = candidates.get(player.getRandom().nextInt(candidates.size()));
        int newLevel = chosen.level + 1;
        // Rewrites the stack's enchantment component in place with the chosen enchantment at its
        // new level.
        EnchantmentHelper.updateEnchantments(held, mutable -> mutable.set(chosen.holder, newLevel));
    }

    @SubscribeEvent
    public static void rightClickItem(final PlayerInteractEvent.RightClickItem event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ItemStack stack = event.getItemStack();
        if (enchantLevel(stack, "hook") <= 0 || !(stack.getItem() instanceof SwordItem)) {
            return;
        }

        if (player.fishing != null) {
            player.fishing.retrieve(stack);
        } else {
            FishingHook hook = new FishingHook(player, player.serverLevel(), 0, 0);
            player.serverLevel().addFreshEntity(hook);
            player.fishing = hook;
        }
    }

    @SubscribeEvent
    public static void tick(final PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        long now = player.level().getGameTime();
        long last = player.getPersistentData().getLong(TRIAL_LAST);
        // A streak expires 100 ticks after its last kill, e.g. a kill at game time 1000 is cleared
        // at 1100.
        if (last > 0 && now - last >= 100L && player.getPersistentData().getInt(TRIAL_KILLS) != 0) {
            player.getPersistentData().putInt(TRIAL_KILLS, 0);
            player.getPersistentData().putLong(TRIAL_LAST, 0L);
        }

        updateTrialBar(player);

        if (player.getPersistentData().getLong(STUN_UNTIL) > now) {
            // Horizontal speed is zeroed and vertical speed capped at zero, so a stunned player
            // can fall but not rise; hurtMarked sends the new velocity to the client.
            player.setDeltaMovement(0.0, Math.min(0.0, player.getDeltaMovement().y), 0.0);
            player.hurtMarked = true;
        }

        tickBrutality(player);
        tickFireborn(player);
        tickSpeedforce(player);
        tickSongs(player);
    }

    /**
     * Shows the trial bar only while a trial weapon is held in the main hand, kills are above zero
     * and the last kill was under 100 ticks ago; otherwise removes the player from any existing
     * bar and drops it from the map.
     */
    private static void updateTrialBar(final ServerPlayer player) {
        UUID uuid = player.getUUID();
        int kills = player.getPersistentData().getInt(TRIAL_KILLS);
        long last = player.getPersistentData().getLong(TRIAL_LAST);
        long now = player.level().getGameTime();
        boolean active = enchantLevel(player.getMainHandItem(), "trial") > 0 && kills > 0 && last > 0 && now - last < 100L;

        ServerBossEvent bar = TRIAL_BARS.get(uuid);
        if (!active) {
            if (bar != null) {
                bar.removePlayer(player);
                TRIAL_BARS.remove(uuid);
            }
            return;
        }

        if (bar == null) {
            // The name carries the multiplier with one decimal under Locale.ROOT, so it always
            // uses a decimal point, e.g. 3 kills shows 1.3.
            bar = new ServerBossEvent(Component.translatable("bossbar.evdevia_enchantments.trial", String.format(Locale.ROOT, "%.1f", 1.0F + kills * 0.10F)), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
            TRIAL_BARS.put(uuid, bar);
        }

        bar.addPlayer(player);
        // Drains linearly over the 100-tick window, e.g. 25 ticks after a kill gives 0.75; clamped
        // to 0 to 1.
        float progress = Math.max(0.0F, Math.min(1.0F, 1.0F - ((now - last) / 100.0F)));
        bar.setProgress(progress);
        // The name is refreshed every tick so new kills show on an existing bar.
        bar.setName(Component.translatable("bossbar.evdevia_enchantments.trial", String.format(Locale.ROOT, "%.1f", 1.0F + kills * 0.10F)));
    }

    /**
     * Removes and re-adds the same id each tick, so at most one brutality modifier exists;
     * ADD_MULTIPLIED_BASE with 1.0 adds 100% of base attack speed, e.g. base 4 becomes 8.
     */
    private static void tickBrutality(final ServerPlayer player) {
        AttributeInstance speed = player.getAttributes().getInstance(Attributes.ATTACK_SPEED);
        if (speed != null) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(EvdeviaEnchantments.MOD_ID, "brutality_attack_speed");
            speed.removeModifier(id);
            // Without the armour the modifier stays removed, so taking it off ends the bonus.
            if (hasArmorEnchant(player, "brutality")) {
                speed.addTransientModifier(new AttributeModifier(id, 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            }
        }
    }

    private static void tickFireborn(final ServerPlayer player) {
        // Deals 1 drowning damage on every tick the wearer is in water or rain; this damage is not
        // fire or fall, so the fireborn zeroing in damagePre does not apply.
        if (!hasArmorEnchant(player, "fireborn")) {
            return;
        }

        if (player.isInWaterOrRain()) {
            player.hurt(player.damageSources().drown(), 1.0F);
        }
    }

    private static void tickSpeedforce(final ServerPlayer player) {
        // Read from the leg slot and only compared with zero, so any level gives the same effect.
        int level = enchantLevel(player.getItemBySlot(EquipmentSlot.LEGS), "speedforce");
        AttributeInstance attr = player.getAttributes().getInstance(Attributes.MOVEMENT_SPEED);
        if (attr == null) {
            return;
        }

        attr.removeModifier(SPEEDFORCE_ID);
        if (level <= 0) {
            player.getPersistentData().putInt("evdevia_speedforce_ticks", 0);
            return;
        }

        // Counts as moving only while sprinting on the ground, not riding, with horizontal speed
        // squared above 0.0004, i.e. over 0.02 blocks per tick; being hurt or leaving the ground
        // resets the counter.
        boolean moving = player.isSprinting() && player.getDeltaMovement().horizontalDistanceSqr() > 0.0004 && player.onGround() && !player.isPassenger();
        if (player.hurtTime > 0 || !player.onGround()) {
            moving = false;
        }

        int ticks = player.getPersistentData().getInt("evdevia_speedforce_ticks");
        if (moving) {
            // Counter caps at 1200 ticks; any tick not moving drops it straight back to zero.
            ticks = Math.min(1200, ticks + 1);
        } else {
            ticks = 0;
        }
        player.getPersistentData().putInt("evdevia_speedforce_ticks", ticks);

        // Speed bonus ramps up linearly to +200% over 1200 ticks of sprinting
        if (ticks > 0) {
            // E.g. 300 ticks gives 0.5, meaning +50% of total movement speed.
            double multiplier = 2.0 * ticks / 1200.0;
            attr.addTransientModifier(new AttributeModifier(SPEEDFORCE_ID, multiplier, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    private static void tickSongs(final ServerPlayer player) {
        // Only acts while sprinting with horizontal speed squared of at least 0.0004, the same
        // threshold as speedforce.
        if (!player.isSprinting() || player.getDeltaMovement().horizontalDistanceSqr() < 0.0004) {
            return;
        }

        if (enchantLevel(player.getItemBySlot(EquipmentSlot.FEET), "song_of_ice") > 0) {
            transformUnder(player, Blocks.ICE.defaultBlockState());
        }

        // If boots carry both songs, ice is placed first and magma then replaces it in the same
        // tick.
        if (enchantLevel(player.getItemBySlot(EquipmentSlot.FEET), "song_of_flame") > 0) {
            transformUnder(player, Blocks.MAGMA_BLOCK.defaultBlockState());
        }
    }

    private static void transformUnder(final ServerPlayer player, final BlockState replacement) {
        // Targets the block directly below the player's block position, i.e. the block being stood
        // on.
        BlockPos pos = player.blockPosition().below();
        BlockState current = player.serverLevel().getBlockState(pos);
        // Air and the listed blocks are never replaced.
        if (current.isAir() || current.is(Blocks.BEDROCK) || current.is(Blocks.OBSIDIAN) || current.is(Blocks.CHEST) || current.is(Blocks.ENDER_CHEST)) {
            return;
        }

        // Skips blocks that already match so the same block is not set again on every sprinting
        // tick; UPDATE_ALL notifies neighbours and clients.
        if (!current.is(replacement.getBlock())) {
            player.serverLevel().setBlock(pos, replacement, Block.UPDATE_ALL);
        }
    }

    private static void applyAllfather(final ServerPlayer player) {
        // nextInt(7) picks uniformly among seven effects, each lasting 100 ticks at amplifier 0; a
        // roll of 6 falls to the default haste entry.
        MobEffectInstance effect = switch (player.getRandom().nextInt(7)) {
            case 0 -> new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100, 0);
            case 1 -> new MobEffectInstance(MobEffects.JUMP, 100, 0);
            case 2 -> new MobEffectInstance(MobEffects.DAMAGE_BOOST, 100, 0);
            case 3 -> new MobEffectInstance(MobEffects.REGENERATION, 100, 0);
            case 4 -> new MobEffectInstance(MobEffects.NIGHT_VISION, 100, 0);
            case 5 -> new MobEffectInstance(MobEffects.ABSORPTION, 100, 0);
            default -> new MobEffectInstance(MobEffects.DIG_SPEED, 100, 0);
        };
        player.addEffect(effect);
    }

    /**
     * Adds a velocity of the given strength pointing from the target toward the source onto the
     * target's current motion; entities closer than 0.01 blocks are skipped because there is no
     * usable direction.
     */
    private static void pullToward(final Entity source, final LivingEntity target, final double strength) {
        Vec3 delta = source.position().subtract(target.position());
        if (delta.lengthSqr() < 0.0001) {
            return;
        }
        target.setDeltaMovement(target.getDeltaMovement().add(delta.normalize().scale(strength)));
        target.hasImpulse = true;
    }

    /**
     * Same as pullToward but pointing away from the centre, plus a fixed 0.15 upward push so
     * targets are lifted slightly.
     */
    private static void pullAway(final Entity center, final LivingEntity target, final double strength) {
        Vec3 delta = target.position().subtract(center.position());
        if (delta.lengthSqr() < 0.0001) {
            return;
        }
        target.setDeltaMovement(target.getDeltaMovement().add(delta.normalize().scale(strength).add(0.0, 0.15, 0.0)));
        target.hasImpulse = true;
    }

    /**
     * Takes the given number of arrows from the inventory, or none; creative players always
     * succeed without losing any.
     */
    private static boolean consumeExtraArrows(final ServerPlayer player, final int amount) {
        if (player.isCreative()) {
            return true;
        }

        // Nothing is taken unless all of them can be, so a short shot keeps its arrows.
        if (player.getInventory().countItem(Items.ARROW) < amount) {
            return false;
        }

        int remaining = amount;
        // Drains slots in inventory order, e.g. stacks of 5 then 64 with amount 9 leave 0 and 60.
        for (int i = 0; i < player.getInventory().getContainerSize() && remaining > 0; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(Items.ARROW)) {
                int take = Math.min(remaining, stack.getCount());
                stack.shrink(take);
                remaining -= take;
            }
        }
        return remaining == 0;
    }

    /**
     * Main hand is preferred when both hands hold crossbows; returns the empty stack if neither
     * does.
     */
    private static ItemStack findCrossbow(final ServerPlayer player) {
        if (player.getMainHandItem().getItem() instanceof CrossbowItem) {
            return player.getMainHandItem();
        }
        if (player.getOffhandItem().getItem() instanceof CrossbowItem) {
            return player.getOffhandItem();
        }
        return ItemStack.EMPTY;
    }

    /**
     * True if any armour piece has the enchantment at level 1 or more.
     */
    private static boolean hasArmorEnchant(final ServerPlayer player, final String id) {
        for (ItemStack stack : player.getArmorSlots()) {
            if (enchantLevel(stack, id) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks the id up under the mod's namespace, so vanilla enchantments never match; returns 0
     * for an empty stack, a stack without an enchantment component, or no match, and holders
     * without a registry key are skipped.
     */
    private static int enchantLevel(final ItemStack stack, final String id) {
        if (stack.isEmpty()) {
            return 0;
        }

        ItemEnchantments enchantments = stack.get(DataComponents.ENCHANTMENTS);
        if (enchantments == null) {
            return 0;
        }

        ResourceLocation target = ResourceLocation.fromNamespaceAndPath(EvdeviaEnchantments.MOD_ID, id);
        for (Holder<Enchantment> holder : enchantments.keySet()) {
            Optional<ResourceLocation> key = holder.unwrapKey().map(k -> k.location());
            if (key.isPresent() && key.get().equals(target)) {
                return enchantments.getLevel(holder);
            }
        }
        return 0;
    }

    /**
     * Pairs an enchantment with its level as read before useTotem rewrites the stack.
     */
    private record HolderEntry(Holder<Enchantment> holder, int level) {
    }
}
