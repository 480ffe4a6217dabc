// Stand-in for the game.
package net.minecraft.world.level.block;

/**
 * Plain blocks without their game behaviour, and far fewer of them.
 */
public final class Blocks {
    public static final Block AIR = new Block();
    public static final Block STONE = new Block();
    public static final Block WATER = new Block();
    public static final Block ICE = new Block();
    public static final Block MAGMA_BLOCK = new Block();
    public static final Block BEDROCK = new Block();
    public static final Block OBSIDIAN = new Block();
    public static final Block CHEST = new Block();
    public static final Block ENDER_CHEST = new Block();
}
