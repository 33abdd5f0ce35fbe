// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.Heightmap (only the type this mod reads).
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {}

    public enum Types { WORLD_SURFACE }
}
