/*
 * Builds a top-down colour map of explored terrain, one pixel per block column, stored in the
 * level's ExploredChunksData. Each tick, each server player samples one chunk from the 9×9 chunk
 * square centred on their own chunk, so the whole square is refreshed every 81 ticks.
 * captureLoadedArea does the same in one pass for every loaded chunk in a square of blocks. Both
 * go through captureChunk, which finds each column's visible top block, picks its map colour with
 * biome tints, and shades it by slope.
 */
package com.example.examplemod.map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "torchcannon")
public final class ExplorationTracker {
    private ExplorationTracker() {}

    @SubscribeEvent
    public static void playerTick(PlayerTickEvent.Post event) {
        // Only ServerPlayer has a ServerLevel and its data storage, so client-side player ticks
        // stop here.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel level = player.serverLevel();
        // The slot walks 0..80 as tickCount rises, spreading the 81 chunks over 81 ticks; e.g.
        // tickCount 100 gives slot 19, so dx = 1 - 4 = -3 and dz = 2 - 4 = -2.
        int slot = player.tickCount % 81;
        int dx = slot % 9 - 4;
        int dz = slot / 9 - 4;
        ChunkPos base = player.chunkPosition();
        int x = base.x + dx;
        int z = base.z + dz;
        // Only chunks that are already loaded are sampled.
        if (!level.hasChunk(x, z)) return;
        ChunkPos pos = new ChunkPos(x, z);
        // Creates an empty data set the first time, otherwise returns the one this level already
        // holds.
        ExploredChunksData data = level.getDataStorage().computeIfAbsent(ExploredChunksData.FACTORY, ExploredChunksData.FILE_ID);
        captureChunk(level, data, pos);
    }
    public static void captureLoadedArea(ServerLevel level, ExploredChunksData data, BlockPos centre, int radiusBlocks) {
        // Subtraction binds tighter than the shift, so this is (x - r) >> 4, which floors for
        // negative coordinates; e.g. centre x -5 and radius 10 give -15 >> 4 = -1.
        int minX = centre.getX() - radiusBlocks >> 4;
        int maxX = centre.getX() + radiusBlocks >> 4;
        int minZ = centre.getZ() - radiusBlocks >> 4;
        int maxZ = centre.getZ() + radiusBlocks >> 4;
        for (int z = minZ; z <= maxZ; z++) {
            for (int x = minX; x <= maxX; x++) {
                if (level.hasChunk(x, z)) captureChunk(level, data, new ChunkPos(x, z));
            }
        }
    }

    private static void captureChunk(ServerLevel level, ExploredChunksData data, ChunkPos pos) {
        for (int z = 0; z < 16; z++) {
            for (int x = 0; x < 16; x++) {
                int blockX = pos.getMinBlockX() + x;
                int blockZ = pos.getMinBlockZ() + z;
                // WORLD_SURFACE reports the height one above the top non-air block, so subtracting
                // 1 gives the top block itself.
                int y = level.getHeight(Heightmap.Types.WORLD_SURFACE, blockX, blockZ) - 1;
                BlockPos surface = new BlockPos(blockX, y, blockZ);
                // Light blocks are invisible, so the scan walks down past light and air to the
                // first real block, stopping at the minimum build height.
                if (level.getBlockState(surface).is(Blocks.LIGHT)) {
                    do {
                        surface = surface.below();
                    } while (surface.getY() > level.getMinBuildHeight() && (level.getBlockState(surface).is(Blocks.LIGHT) || level.getBlockState(surface).isAir()));
                }
                BlockState state = level.getBlockState(surface);
                int color = state.getMapColor(level, surface).col;
                Biome biome = level.getBiome(surface).value();
                // Grass, water and leaves take the biome's tint instead of the block's flat map
                // colour.
                if (state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.SHORT_GRASS) || state.is(Blocks.TALL_GRASS)) color = biome.getGrassColor(blockX, blockZ);
                else if (state.is(Blocks.WATER)) color = biome.getWaterColor();
                else if (state.is(BlockTags.LEAVES)) color = biome.getFoliageColor();
                int north = level.getHeight(Heightmap.Types.WORLD_SURFACE, blockX, blockZ - 1) - 1;
                int west = level.getHeight(Heightmap.Types.WORLD_SURFACE, blockX - 1, blockZ) - 1;
                // Height rise from the north and west neighbours, clamped to ±3; e.g. y 70, north
                // 68, west 69 gives 2 + 1 = 3, factor 1.225, brighter.
                int relief = Math.max(-3, Math.min(3, (y - north) + (y - west)));
                color = shade(color, 1.0D + relief * 0.075D);
                data.recordPixel(blockX, blockZ, color);
            }
        }
    }

    /**
     * Splits 0xRRGGBB into channels, scales each and clamps it to 0..255; any alpha bits are
     * dropped. E.g. a red of 200 at factor 1.225 becomes 245.
     */
    private static int shade(int color, double factor) {
        int r = color >> 16 & 255;
        int g = color >> 8 & 255;
        int b = color & 255;
        r = (int)Math.max(0.0D, Math.min(255.0D, r * factor));
        g = (int)Math.max(0.0D, Math.min(255.0D, g * factor));
        b = (int)Math.max(0.0D, Math.min(255.0D, b * factor));
        return r << 16 | g << 8 | b;
    }
}
