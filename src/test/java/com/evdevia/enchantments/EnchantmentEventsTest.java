/*
 * Tests the mod's enchantment handlers by posting NeoForge events straight to the bus, then
 * reading the game objects they changed. The mod is loaded once for the class, while every test
 * builds its own server, level and grounded player at the origin. Helpers equip an enchanted
 * stack, spawn snow golems along the x axis, fire an arrow that always lands at (20, 0, 0), and
 * post attack, tick and impact events. Damage goes through LivingEntity.hurt, which posts the
 * incoming, pre, post and death events in turn. Tests then assert on health, motion, effects,
 * inventory, boss bars and blocks.
 */
package com.evdevia.enchantments;

import static net.minecraft.world.entity.EquipmentSlot.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.evdevia.enchantments.event.EnchantmentEvents;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.*;
import net.neoforged.neoforge.event.entity.living.*;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.event.tick.*;
import org.junit.jupiter.api.*;

class EnchantmentEventsTest {
    /**
     * JUnit makes a new instance for each test by default, so each test gets its own server, level
     * and player.
     */
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = new ServerLevel(server, 0L);
    private final ServerPlayer player = new ServerPlayer(level);

    {
        server.getPlayerList().placeNewPlayer(player);
        player.setOnGround(true);
    }

    @BeforeAll
    static void load() throws Exception {
        // Runs once for the class; the handlers register on the static NeoForge.EVENT_BUS that
        // post() uses in every test.
        ModLoader.load(EvdeviaEnchantments.class);
    }

    @Test
    void theGameFindsTheModUnderTheIdItsSubscriberNames() throws Exception {
        String toml = new String(getClass().getResourceAsStream("/META-INF/neoforge.mods.toml").readAllBytes());
        // Fails if the modid named by the @EventBusSubscriber annotation is not declared in the
        // packaged mods.toml.
        assertTrue(toml.contains("modId=\"" + EnchantmentEvents.class.getAnnotation(EventBusSubscriber.class).modid() + "\""));
    }

    @Test
    void tricksterTakesNineArrowsAndRainsTenThatDoNotRainAgainButFallsThroughWithoutNine() {
        hold(MAINHAND, Items.CROSSBOW, "trickster", 1);
        // With 8 spare arrows, one short of nine, the shot lands normally and no arrow is taken.
        player.getInventory().setItem(0, new ItemStack(Items.ARROW, 8));
        assertFalse(land(shoot()));
        assertEquals(8, player.getInventory().getItem(0).getCount());
        // 21 minus the nine taken leaves the 12 asserted below.
        player.getInventory().setItem(0, new ItemStack(Items.ARROW, 21));
        Arrow arrow = shoot();
        assertEquals(12, player.getInventory().getItem(0).getCount());
        assertTrue(land(arrow) && arrow.isRemoved());
        List<Arrow> arrows = all(Arrow.class);
        assertEquals(10.0, arrows.get(1).position().y);
        // The count is read after this landing, so a rained arrow that rained again would push it
        // past 11.
        assertFalse(land(arrows.get(1)));
        assertEquals(11, all(Arrow.class).size());
    }

    @Test
    void kingsguardStandsAGolemWhereTheArrowLandsAndWearsTheCrossbowButNotInCreative() {
        ItemStack crossbow = hold(MAINHAND, Items.CROSSBOW, "kingsguard", 1);
        Arrow arrow = shoot();
        assertTrue(land(arrow) && arrow.isRemoved());
        // land() always hits (20, 0, 0), so this golem stands on the landing point.
        assertEquals(20.0, all(SnowGolem.class).get(0).position().x);
        // shoot() gives the arrow only a copy of the crossbow, so the wear of 10 read after both
        // shots must be on the stack in the hand.
        player.setGameMode(GameType.CREATIVE);
        land(shoot());
        assertEquals(10, crossbow.getDamageValue());
    }

    @Test
    void burnThemAllSetsAlightAllButTheShooterWithinTenBlocks() {
        hold(MAINHAND, Items.BOW, "burn_them_all", 1);
        // Landing at x 20 with the shooter at 19: the golem at 11 is 9 away, inside ten; the one
        // at 31 is 11 away, outside; the shooter, 1 away, must stay unlit.
        player.setPos(19.0, 0.0, 0.0);
        SnowGolem near = spawn(11.0);
        SnowGolem far = spawn(31.0);
        Arrow arrow = shoot();
        land(arrow);
        assertEquals(List.of(200, 0, 0), List.of(near.getRemainingFireTicks(), far.getRemainingFireTicks(), player.getRemainingFireTicks()));
        assertTrue(arrow.isRemoved());
    }

    @Test
    void philosophersStoneStunsTheEntityHitFortyTicksSoItNeitherFightsNorMovesButFalls() {
        SnowGolem target = spawn(3.0);
        level.setGameTime(100L);
        // The player throws the trident and is also the entity it hits, so the player is the one
        // stunned.
        ThrownTrident trident = new ThrownTrident(level, player, hold(MAINHAND, Items.TRIDENT, "philosophers_stone", 1));
        level.addFreshEntity(trident);
        post(new ProjectileImpactEvent(trident, new EntityHitResult(player)));
        assertEquals(List.of(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 255, false, false, false)), List.copyOf(player.getActiveEffects()));
        // At time 100 the stunned player's attack is cancelled, and damage it deals is refused,
        // since hurt returns false only when the incoming-damage event is cancelled.
        assertTrue(attack(target));
        assertFalse(target.hurt(hitBy(player), 5.0F));
        player.setDeltaMovement(1.0, 0.5, 1.0);
        tick();
        assertEquals(0.0, player.getDeltaMovement().lengthSqr());
        player.setDeltaMovement(1.0, -0.5, 1.0);
        tick();
        // 0.25 is (-0.5)²: the fall is kept while both horizontal 1s are cleared.
        assertEquals(0.25, player.getDeltaMovement().lengthSqr());
        // 140 is 40 ticks after the stun began at 100, so attacks go through again.
        level.setGameTime(140L);
        assertFalse(attack(target));
    }

    @Test
    void earthquakeSetsTheTargetsRiseByLevel() {
        SnowGolem target = spawn(3.0);
        hold(MAINHAND, Items.IRON_SWORD, "earthquake", 1);
        attack(target);
        assertEquals(0.62, target.getDeltaMovement().y);
        hold(MAINHAND, Items.IRON_SWORD, "earthquake", 2);
        // 0.62 then 0.76 fits 0.48 + 0.14 × level, and the second value replaces the first rather
        // than adding to it.
        attack(target);
        assertEquals(0.76, target.getDeltaMovement().y);
    }

    @Test
    void hookPullsTheTargetAndARightClickCastsThenReelsABobber() {
        SnowGolem target = spawn(3.0);
        ItemStack sword = hold(MAINHAND, Items.IRON_SWORD, "hook", 1);
        attack(target);
        assertEquals(-1.0, target.getDeltaMovement().x);
        post(new PlayerInteractEvent.RightClickItem(player, sword));
        FishingHook bobber = player.fishing;
        assertEquals(List.of(bobber), all(FishingHook.class));
        post(new PlayerInteractEvent.RightClickItem(player, sword));
        assertTrue(player.fishing == null && bobber.isRemoved());
    }

    @Test
    void youAndMeNowPushesOthersInRangeAwayFromTheTarget() {
        SnowGolem target = spawn(2.0);
        SnowGolem other = spawn(4.0);
        SnowGolem far = spawn(8.0);
        hold(MAINHAND, Items.IRON_SWORD, "you_and_me_now", 1);
        // Other stands 2 from the target and far 6; only other is pushed, along +x away from the
        // target, which itself stays still.
        attack(target);
        assertEquals(0.92, other.getDeltaMovement().x, 1.0E-9);
        assertEquals(0.15, other.getDeltaMovement().y, 1.0E-9);
        assertEquals(List.of(Vec3.ZERO, Vec3.ZERO), List.of(far.getDeltaMovement(), target.getDeltaMovement()));
    }

    @Test
    void brutalityDoublesDamageTakenAndAttackSpeed() {
        hold(CHEST, Items.IRON_CHESTPLATE, "brutality", 1);
        // 20 - 14 = 6: the 3 damage is doubled.
        hurt(3.0F);
        assertEquals(14.0F, player.getHealth());
        tick();
        tick();
        AttributeInstance attackSpeed = player.getAttributes().getInstance(Attributes.ATTACK_SPEED);
        assertEquals(8.0, attackSpeed.getValue());
        player.setItemSlot(CHEST, ItemStack.EMPTY);
        tick();
        assertEquals(4.0, attackSpeed.getValue());
    }

    @Test
    void firebornTakesNoFireNorFallDamageButWaterHurts() {
        hold(CHEST, Items.IRON_CHESTPLATE, "fireborn", 1);
        player.hurt(level.damageSources().inFire(), 5.0F);
        player.hurt(level.damageSources().fall(), 5.0F);
        level.setBlock(player.blockPosition(), Blocks.WATER.defaultBlockState(), 3);
        tick();
        // The fire and fall hits of 5 are both dropped; the 1 lost is from the water tick alone.
        assertEquals(19.0F, player.getHealth());
    }

    @Test
    void prayerToTheDevilHurtsTheAttackerByThreeTimesTheDamageOnATenthOfHits() {
        hold(CHEST, Items.IRON_CHESTPLATE, "prayer_to_the_devil", 1);
        SnowGolem attacker = spawn(3.0);
        for (int i = 0; i < 30; i++) {
            // A strike back costs three times 0.5, that is 1.5.
            player.hurt(hitBy(attacker), 0.5F);
        }
        // Seeded: 4 of these 30 hits are struck back.
        assertEquals(20.0F - 4 * 1.5F, attacker.getHealth());
    }

    @Test
    void trialKillsRaiseDamageDealtAndTakenShowADrainingBarAndEndAHundredTicksAfter() {
        hold(MAINHAND, Items.IRON_SWORD, "trial", 1);
        SnowGolem early = spawn(3.0);
        SnowGolem late = spawn(3.0);
        level.setGameTime(100L);
        // At time 100 the player kills this golem outright and only marks early and late with 1
        // damage each.
        spawn(3.0).hurt(hitBy(player), 20.0F);
        early.hurt(hitBy(player), 1.0F);
        late.hurt(hitBy(player), 1.0F);
        // Kills finished by another count for the last Trial attacker within 40 ticks only.
        level.setGameTime(140L);
        // Early dies 40 ticks after the player's hit and counts; late dies 41 after and does not,
        // leaving two kills.
        early.hurt(hitBy(spawn(5.0)), 20.0F);
        level.setGameTime(141L);
        late.hurt(hitBy(spawn(5.0)), 20.0F);
        level.setGameTime(190L);
        tick();
        ServerBossEvent bar = player.bossBars.iterator().next();
        // Two kills show 1.2, a tenth for each on top of 1.
        assertEquals(List.of("1.2"), bar.getName().args());
        // 0.5 at 190 fits a hundred ticks counted from the last kill at 140, ending at 240, where
        // the bar is gone.
        assertEquals(0.5F, bar.getProgress());
        SnowGolem next = spawn(3.0);
        next.hurt(hitBy(player), 10.0F);
        hurt(10.0F);
        // The bonus works both ways: 10 × 1.2 = 12 takes each of them from 20 to 8.
        assertEquals(List.of(8.0F, 8.0F), List.of(next.getHealth(), player.getHealth()));
        level.setGameTime(240L);
        tick();
        assertTrue(player.bossBars.isEmpty());
        hurt(1.0F);
        assertEquals(7.0F, player.getHealth());
    }

    @Test
    void unyieldingTriplesAtFullHealthHalvesAtFourteenOrLessAndLeavesBetween() {
        hold(MAINHAND, Items.IRON_SWORD, "unyielding", 1);
        // At full 20 health 2 is tripled to 6; at 14 it is halved to 1; at 17, between the two, it
        // stays 2.
        hurt(2.0F);
        assertEquals(14.0F, player.getHealth());
        hurt(2.0F);
        assertEquals(13.0F, player.getHealth());
        player.setHealth(17.0F);
        hurt(2.0F);
        assertEquals(15.0F, player.getHealth());
    }

    @Test
    void swordOfTheMorningAddsThreeByDayAndTakesTwoByNightDownToZero() {
        hold(MAINHAND, Items.IRON_SWORD, "sword_of_the_morning", 1);
        hurt(1.0F);
        level.setGameTime(18000L);
        hurt(1.0F);
        hurt(3.0F);
        // By day 1 + 3 = 4 leaves 16; at 18000, night, 1 - 2 floors at 0 and 3 - 2 = 1, ending at
        // 15.
        assertEquals(15.0F, player.getHealth());
    }

    @Test
    void prayerToTheAllfatherGrantsOneEffectForEachHit() {
        hold(MAINHAND, Items.IRON_SWORD, "prayer_to_the_allfather", 1);
        // The expected instance comes from the three-argument constructor, so the effect must be
        // visible and show its icon.
        spawn(3.0).hurt(hitBy(player), 1.0F);
        // Seeded: the first of the seven picked is absorption.
        assertEquals(List.of(new MobEffectInstance(MobEffects.ABSORPTION, 100, 0)), List.copyOf(player.getActiveEffects()));
    }

    @Test
    void equalizerTurnsThePetsDamageOntoItsOwner() {
        hold(CHEST, Items.IRON_CHESTPLATE, "equalizer", 1);
        TamableAnimal pet = new TamableAnimal(level);
        pet.tame(player);
        SnowGolem target = spawn(3.0);
        target.hurt(hitBy(pet), 4.0F);
        // The pet's 4 moves whole: the target keeps 20 while the owner drops to 16.
        assertEquals(List.of(20.0F, 16.0F), List.of(target.getHealth(), player.getHealth()));
    }

    @Test
    void auraOfFortitudeHealsOneAfterEachHit() {
        hold(CHEST, Items.IRON_CHESTPLATE, "aura_of_fortitude", 1);
        hurt(3.0F);
        // 20 - 3 + 1 = 18.
        assertEquals(18.0F, player.getHealth());
    }

    @Test
    void speedforceRampsSprintingSpeedAndResetsOffTheGroundOrRiding() {
        hold(LEGS, Items.IRON_LEGGINGS, "speedforce", 1);
        player.setSprinting(true);
        player.setDeltaMovement(0.2, 0.0, 0.0);
        for (int i = 0; i < 600; i++) {
            tick();
        }
        // 600 sprinting, grounded ticks ramp speed to 0.2; one tick off the ground, or riding,
        // drops it back to 0.1.
        assertEquals(0.2, speed(), 1.0E-9);
        player.setOnGround(false);
        tick();
        assertEquals(0.1, speed(), 1.0E-9);
        player.setOnGround(true);
        player.startRiding(spawn(0.0));
        tick();
        assertEquals(0.1, speed(), 1.0E-9);
    }

    @Test
    void iBecameStrongerRaisesOnlyAVanillaEnchantmentOnTheHeldItem() {
        ItemStack sword = hold(MAINHAND, Items.IRON_SWORD, "minecraft:sharpness", 2);
        enchant(sword, "trial", 1);
        ItemStack totem = new ItemStack(Items.TOTEM_OF_UNDYING);
        enchant(totem, "i_became_stronger", 1);
        post(new LivingUseTotemEvent(player, totem));
        ItemEnchantments enchantments = sword.get(DataComponents.ENCHANTMENTS);
        // Only the minecraft-namespaced sharpness rises, 2 to 3; the mod's trial stays at 1.
        assertEquals(List.of(3, 1), List.of(enchantments.getLevel(holder("minecraft:sharpness")), enchantments.getLevel(holder("trial"))));
    }

    @Test
    void songsTurnTheGroundUnderASprinterToIceOrMagmaButSpareAirBedrockObsidianAndChests() {
        hold(FEET, Items.IRON_BOOTS, "song_of_ice", 1);
        player.setSprinting(true);
        player.setDeltaMovement(0.2, 0.0, 0.0);
        BlockPos below = player.blockPosition().below();
        // Each kept block is set underfoot and ticked once with the player sprinting, and must
        // survive.
        for (Block kept : List.of(Blocks.AIR, Blocks.BEDROCK, Blocks.OBSIDIAN, Blocks.CHEST, Blocks.ENDER_CHEST)) {
            level.setBlock(below, kept.defaultBlockState(), 3);
            tick();
            assertTrue(level.getBlockState(below).is(kept));
        }
        level.setBlock(below, Blocks.STONE.defaultBlockState(), 3);
        tick();
        assertTrue(level.getBlockState(below).is(Blocks.ICE));
        hold(FEET, Items.IRON_BOOTS, "song_of_flame", 1);
        tick();
        // The new boots turn the ice just made into magma.
        assertTrue(level.getBlockState(below).is(Blocks.MAGMA_BLOCK));
    }

    /**
     * Replaces the slot's stack, so a second call, as in the earthquake and songs tests, swaps the
     * enchantment.
     */
    private ItemStack hold(final EquipmentSlot slot, final Item item, final String id, final int enchantLevel) {
        ItemStack stack = new ItemStack(item);
        enchant(stack, id, enchantLevel);
        player.setItemSlot(slot, stack);
        return stack;
    }

    private void enchant(final ItemStack stack, final String id, final int enchantLevel) {
        // Sets one level and keeps the stack's other enchantments.
        EnchantmentHelper.updateEnchantments(stack, enchantments -> enchantments.set(holder(id), enchantLevel));
    }

    private Holder<Enchantment> holder(final String id) {
        // minecraft:sharpness keeps its namespace while a bare id such as trial gets MOD_ID;
        // getOrThrow fails on an unregistered id.
        String[] name = id.contains(":") ? id.split(":") : new String[] {EvdeviaEnchantments.MOD_ID, id};
        return level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(new ResourceKey<>(ResourceLocation.fromNamespaceAndPath(name[0], name[1])));
    }

    private SnowGolem spawn(final double x) {
        // Every golem stands at y 0 and z 0, so distances in the tests are differences in x.
        SnowGolem golem = new SnowGolem(EntityType.SNOW_GOLEM, level);
        golem.setPos(x, 0.0, 0.0);
        level.addFreshEntity(golem);
        return golem;
    }

    private <T extends Entity> List<T> all(final Class<T> type) {
        // The 40-block margin takes in golems out to x 31 and arrows raised to height 10.
        return level.getEntitiesOfClass(type, player.getBoundingBox().inflate(40.0), entity -> true);
    }

    private Arrow shoot() {
        // Starts at (0, 1.5, 0) with a copy of the main-hand item, so later changes to the held
        // stack do not reach the arrow.
        Arrow arrow = new Arrow(level, 0.0, 1.5, 0.0, new ItemStack(Items.ARROW), player.getMainHandItem().copy());
        arrow.setOwner(player);
        level.addFreshEntity(arrow);
        return arrow;
    }

    private boolean land(final Projectile projectile) {
        // Every landing is at (20, 0, 0); true means a handler cancelled the impact.
        return post(new ProjectileImpactEvent(projectile, new HitResult(new Vec3(20.0, 0.0, 0.0)))).isCanceled();
    }

    private boolean attack(final Entity target) {
        return post(new AttackEntityEvent(player, target)).isCanceled();
    }

    private DamageSource hitBy(final LivingEntity attacker) {
        return level.damageSources().mobAttack(attacker);
    }

    private void hurt(final float amount) {
        // A fresh golem at x 5 is the attacker on each call, so the hit has a living source other
        // than the player.
        player.hurt(hitBy(spawn(5.0)), amount);
    }

    private void tick() {
        // Posts only the post-tick event and moves nothing itself, so changes to motion, speed or
        // blocks come from handlers.
        post(new PlayerTickEvent.Post(player));
    }

    private double speed() {
        return player.getAttributes().getInstance(Attributes.MOVEMENT_SPEED).getValue();
    }

    /**
     * Returns the posted event so callers can read isCanceled.
     */
    private static <T extends Event> T post(final T event) {
        return NeoForge.EVENT_BUS.post(event);
    }
}
