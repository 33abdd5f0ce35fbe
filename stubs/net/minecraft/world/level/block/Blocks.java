// Stand-in for Minecraft 1.21.1's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    /**
     * Every block here is a plain Block or LiquidBlock whose strength is dropped, unlike
     * Minecraft's dedicated classes such as AirBlock and GrassBlock.
     */
    public static final Block AIR = register("air", new Block(Properties.of().air().replaceable().noCollission()));
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().mapColor(MapColor.GRASS)));
    public static final Block SAND = register("sand", new Block(Properties.of().mapColor(MapColor.SAND)));
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of().mapColor(MapColor.PLANT).noCollission().replaceable()));
    public static final Block TALL_GRASS = register("tall_grass", new Block(Properties.of().mapColor(MapColor.PLANT).noCollission().replaceable()));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.of().mapColor(MapColor.PLANT)));
    /**
     * Has no properties here, unlike Minecraft's LightBlock, which carries a light level and a
     * waterlogged flag.
     */
    public static final Block LIGHT = register("light", new Block(Properties.of().noCollission().replaceable()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER).noCollission().replaceable()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().mapColor(MapColor.FIRE).noCollission().replaceable()));
    public static final Block POLISHED_DEEPSLATE = register("polished_deepslate", new Block(Properties.of().mapColor(MapColor.STONE)));
    public static final Block COPPER_BLOCK = register("copper_block", new Block(Properties.of().mapColor(MapColor.COLOR_ORANGE)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().mapColor(MapColor.METAL)));
    public static final Block DARK_OAK_PLANKS = register("dark_oak_planks", new Block(Properties.of().mapColor(MapColor.WOOD)));

    static {
        // The leaves tag holds only oak leaves, set in code; Minecraft fills tags from data packs.
        BlockTags.LEAVES.values.add(OAK_LEAVES);
    }

    private static Block register(String name, Block block) { return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block); }
}
