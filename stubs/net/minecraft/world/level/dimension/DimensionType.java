// Stand-in for Minecraft 1.21.1's DimensionType.
package net.minecraft.world.level.dimension;

/**
 * Holds only ultraWarm; Minecraft's record has many more fields.
 */
public record DimensionType(boolean ultraWarm) {
    public static final DimensionType OVERWORLD = new DimensionType(false);
    public static final DimensionType NETHER = new DimensionType(true);
}
