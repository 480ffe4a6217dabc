// Stand-in for the game.
package net.minecraft.world.entity;

import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public boolean hasImpulse;
    public boolean hurtMarked;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private boolean removed;
    private boolean onGround;
    private boolean sprinting;
    private Entity vehicle;
    private int remainingFireTicks;

    protected Entity(final Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /**
     * Hands out the level's shared java.util.Random, where each game entity has its own
     * RandomSource.
     */
    public Random getRandom() {
        return level.random;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(final double x, final double y, final double z) {
        position = new Vec3(x, y, z);
    }

    public void moveTo(final double x, final double y, final double z, final float yRot, final float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
    }

    public float getYRot() {
        return yRot;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(position.x), (int) Math.floor(position.y), (int) Math.floor(position.z));
    }

    public AABB getBoundingBox() {
        // Every entity here is 0.6 wide and 1.8 high, standing on its position.
        return new AABB(position.x - 0.3, position.y, position.z - 0.3, position.x + 0.3, position.y + 1.8, position.z + 0.3);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(final Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(final double x, final double y, final double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    /**
     * Only sets the flag; the game's discard also takes the entity out of its level.
     */
    public void discard() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(final boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(final boolean sprinting) {
        this.sprinting = sprinting;
    }

    /**
     * Always accepted here, skipping the game's checks on whether the ride is allowed.
     */
    public boolean startRiding(final Entity vehicle) {
        this.vehicle = vehicle;
        return true;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean isInWaterOrRain() {
        // The stand-in has no weather: only water wets.
        return level.getBlockState(blockPosition()).is(Blocks.WATER);
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(final int ticks) {
        remainingFireTicks = ticks;
    }
}
