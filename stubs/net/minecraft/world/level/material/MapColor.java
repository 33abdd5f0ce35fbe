// Stand-in for Minecraft 1.21.1's MapColor.
package net.minecraft.world.level.material;

/**
 * Only a few of Minecraft's map colours exist here, and without their ids.
 */
public final class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor GRASS = new MapColor(0x7FB238);
    public static final MapColor SAND = new MapColor(0xF7E9A3);
    public static final MapColor FIRE = new MapColor(0xFF0000);
    public static final MapColor WATER = new MapColor(0x4040FF);
    public static final MapColor METAL = new MapColor(0xA7A7A7);
    public static final MapColor PLANT = new MapColor(0x007C00);
    public static final MapColor DIRT = new MapColor(0x976D4D);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor WOOD = new MapColor(0x8F7748);
    public static final MapColor COLOR_ORANGE = new MapColor(0xD87F33);

    public final int col;

    private MapColor(int col) { this.col = col; }
}
