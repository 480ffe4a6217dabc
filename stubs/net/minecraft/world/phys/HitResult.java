// Stand-in for the game; a plain hit result is a hit on a block.
package net.minecraft.world.phys;

public class HitResult {
    private final Vec3 location;

    public HitResult(final Vec3 location) {
        this.location = location;
    }

    public Vec3 getLocation() {
        return location;
    }
}
