/*
 * Tests ExploredChunksData and ExplorationTracker. Players ticking in a level fill a per-column
 * pixel map of the loaded area, and captureLoadedArea applies per-block colours and biome tints.
 * The data saves with the level and also holds plotted marks per key, scope marks and fire-control
 * links. Most tests check that only real changes set the dirty flag, and the last one checks
 * loading a tag whose arrays differ in length.
 */
package com.example.examplemod.map;

import static com.example.examplemod.TestHost.*;
import static com.example.examplemod.map.ExploredChunksData.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.dimension.DimensionType;
import org.junit.jupiter.api.Test;

class ExplorationMapTest {
    /**
     * Fetches the level's saved data under FILE_ID, creating it through FACTORY on first use.
     */
    static ExploredChunksData data(ServerLevel level) { return level.getDataStorage().computeIfAbsent(FACTORY, FILE_ID); }

    /**
     * A pixel key packs x into the high 32 bits and z into the low 32. The mask stops a negative z
     * from sign-extending over x, so (1,-1) gives 0x1FFFFFFFF.
     */
    static int px(ExploredChunksData d, int x, int z) { return d.pixels().get((long) x << 32 | z & 0xFFFFFFFFL); }

    static void put(ServerLevel level, int x, int y, int z, Block b) { level.setBlock(new BlockPos(x, y, z), b.defaultBlockState(), 3); }

    /**
     * Builds a PlotMark with colour 7, a start point (sx,sz) and an end point (ex,ez); k is the
     * first constructor argument.
     */
    static PlotMark mark(int k, double sx, double sz, double ex, double ez) { return new PlotMark(k, 7, sx, sz, ex, ez); }

    @Test
    void playerTicksMapChunksAround() {
        var level = flat();
        put(level, 3, 64, 3, Blocks.SAND);
        level.loadChunk(4, -4);
        level.loadChunk(5, 0);
        player(level, null);
        tick(level, 81);
        // The result equals five chunks of 16×16 columns, one pixel per column.
        assertEquals(5 * 256, data(level).pixels().size());
        assertEquals(0x676767, px(data(level), 4, 3));
    }

    @Test
    void captureShadesTintsAndFloors() {
        var level = flat();
        level.loadChunk(1, 0);
        level.loadChunk(-2, 0);
        put(level, 5, 70, 5, Blocks.SAND);
        put(level, 1, 66, 1, Blocks.LIGHT);
        Block[] tinted = {Blocks.GRASS_BLOCK, Blocks.SHORT_GRASS, Blocks.WATER, Blocks.OAK_LEAVES};
        int[] want = {0x112233, 0x112233, 0x778899, 0x445566};
        for (int i = 0; i < 4; i++) {
            put(level, 2 * i, 63, 8, tinted[i]);
            level.setBiome(2 * i, 8, new Biome(0x112233, 0x445566, 0x778899));
        }
        var d = new ExploredChunksData();
        // Captures around (-1,64,-1) with a range of 16 into a data object that is not attached to
        // the level.
        ExplorationTracker.captureLoadedArea(level, d, new BlockPos(-1, 64, -1), 16);
        assertEquals(5 * 256, d.pixels().size());
        assertEquals(0xFFFFC7, px(d, 5, 5));
        assertEquals(0x565656, px(d, 5, 6));
        assertEquals(0x898989, px(d, 1, 1));
        // Biome(a,b,c) tints grass and short grass with a, water with c and oak leaves with b.
        for (int i = 0; i < 4; i++) assertEquals(want[i], px(d, 2 * i, 8));
    }

    @Test
    void savedAndLoadedWithTheWorld() {
        var level = new ServerLevel();
        var d = data(level);
        d.addMark(9L, mark(1, 1, 2, 3, 4));
        d.addFireControlLink(new BlockPosPair(1L, 2L));
        d.record(5L, 0x123456);
        d.recordPixel(1, -1, 0xABCDEF);
        // Saving writes into the storage's files map, and a new level built over that same map
        // reads it back.
        level.getDataStorage().save();
        var back = data(new ServerLevel(DimensionType.OVERWORLD, level.getDataStorage().files));
        assertEquals(d.marks(9L), back.marks(9L));
        assertEquals(List.of(1L), back.linkedPositions(2L));
        assertEquals(d.chunks(), back.chunks());
        // 0x1FFFFFFFF is the key for x = 1, z = -1 as packed by px.
        assertEquals(0xABCDEF, back.pixels().get(0x1FFFFFFFFL));
    }

    @Test
    void markCapAndEraseWithinTwelve() {
        var d = new ExploredChunksData();
        // Of the 130 marks, only 128 are kept and the oldest two are dropped, so the first
        // remaining colour is 2.
        for (int i = 0; i < 130; i++) d.addMark(1L, new PlotMark(0, i, 0, 0, 0, 0));
        assertEquals(128, d.marks(1L).size());
        assertEquals(2, d.marks(1L).get(0).colour());
        var point = mark(2, 0, 0, 0, 0);
        var line = mark(0, 0, 50, 30, 50);
        List.of(point, mark(1, 100, 0, 120, 0), line, mark(2, 34, 57, 0, 0)).forEach(m -> d.addMark(2L, m));
        d.setDirty(false);
        // None of these three erases removes anything. A point exactly 12 away is out of reach,
        // and key 3 has no marks, so the dirty flag stays false.
        d.eraseNearest(2L, 12, 0);
        d.eraseNearest(2L, 100, 0);
        d.eraseNearest(3L, 0, 0);
        assertFalse(d.isDirty());
        d.eraseNearest(2L, 100, 19);
        d.eraseNearest(2L, 34, 53);
        // The erases at (100,19) and (34,53) removed the second and fourth marks.
        assertEquals(List.of(point, line), d.marks(2L));
        // 11.9 is inside the reach that 12 missed. The line from (0,50) to (30,50) is 10 from
        // (15,40), so it goes too.
        d.eraseNearest(2L, 11.9, 0);
        d.eraseNearest(2L, 15, 40);
        assertTrue(d.marks(2L).isEmpty() && d.isDirty());
    }

    @Test
    void scopesRemoveAndReaim() {
        var d = new ExploredChunksData();
        var other = mark(0, 5, 5, 9, 9);
        var scope = mark(3, 5, 5, 0, 0);
        List.of(other, scope, scope).forEach(m -> d.addMark(1L, m));
        d.addMark(2L, mark(3, 40, 40, 0, 0));
        d.setDirty(false);
        // Neither call hits a scope: (20,20) has none, and (5.2,5) is off by 0.2. So nothing
        // changes and the data stays clean.
        d.updateScope(20, 20, 0);
        d.removeScope(5.2, 5);
        assertFalse(d.isDirty());
        // Only the first matching scope is re-aimed, starting from the clicked point with a length
        // of 64: endX = 5.05 − 64·sin 30° = −26.95 and endZ = 5 + 64·cos 30° = 5 + 32√3.
        d.updateScope(5.05, 5, 30);
        assertEquals(-26.95, d.marks(1L).get(1).endX(), 1e-9);
        assertEquals(5 + 32 * Math.sqrt(3), d.marks(1L).get(1).endZ(), 1e-9);
        assertEquals(scope, d.marks(1L).get(2));
        // removeScope takes no key. The first call clears the scope stored under key 2, and (5,5)
        // then removes both scopes under key 1.
        d.removeScope(40.05, 39.95);
        d.removeScope(5, 5);
        assertEquals(List.of(other), d.marks(1L));
        assertTrue(d.marks(2L).isEmpty());
    }

    @Test
    void linkDuplicatesAndDirtyMarking() {
        var d = new ExploredChunksData();
        // (2,1) repeats (1,2) in reverse, and (4,4) links a position to itself. Neither adds a
        // link, so 1 links to 2 and 3, and 4 links to nothing.
        for (long[] l : new long[][] {{1, 2}, {3, 1}, {2, 1}, {4, 4}}) d.addFireControlLink(new BlockPosPair(l[0], l[1]));
        d.record(8L, 1);
        d.recordPixel(0, 0, 0);
        d.setDirty(false);
        // Re-adding a known link, recording colour 2 for a chunk that already has one, and writing
        // an unchanged pixel all leave the data clean. The chunk keeps its first colour, 1.
        d.addFireControlLink(new BlockPosPair(2L, 1L));
        d.record(8L, 2);
        d.recordPixel(0, 0, 0);
        assertFalse(d.isDirty());
        assertEquals(List.of(2L, 3L), d.linkedPositions(1L));
        assertEquals(List.of(), d.linkedPositions(4L));
        assertEquals(1, d.chunks().get(8L));
    }

    @Test
    void loadDropsUnpairedEntries() {
        var tag = new CompoundTag();
        tag.putLongArray("Chunks", new long[] {1, 2, 3});
        tag.putIntArray("Colors", new int[] {10, 20});
        tag.putLongArray("PixelKeys", new long[] {4});
        tag.putIntArray("PixelColors", new int[] {40, 50});
        // Entries are paired by index, and any key or colour without a partner is dropped.
        var d = FACTORY.deserializer().apply(tag, null);
        assertEquals(Map.of(1L, 10, 2L, 20), d.chunks());
        assertEquals(Map.of(4L, 40), d.pixels());
    }
}
