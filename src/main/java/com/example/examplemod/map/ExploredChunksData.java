/*
 * Keeps per-level map and plotting-table state and persists it through SavedData. It holds four
 * collections: a first-seen colour per chunk key, a colour per block column keyed by packed x/z,
 * up to 128 plot marks per table key, and unordered links between pairs of long positions.
 * Mutators call setDirty only when something changes, so the level rewrites the data only then.
 * load and save map each collection to its own NBT keys, and FACTORY is what callers pass to
 * computeIfAbsent.
 */
package com.example.examplemod.map;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;

public class ExploredChunksData extends SavedData {
    public static final String FILE_ID = "torchcannon_explored_chunks";
    private final Map<Long, Integer> chunks = new HashMap<>();
    /**
     * Keys pack block x into the high 32 bits and z into the low 32 bits; see recordPixel.
     */
    private final Map<Long, Integer> pixels = new HashMap<>();
    private final Map<Long, List<PlotMark>> tableMarks = new HashMap<>();
    /**
     * Each entry is a two-element {a, b} pair treated as undirected; addFireControlLink rejects
     * self-links and either orientation of an existing pair.
     */
    private final List<long[]> fireControlLinks = new ArrayList<>();
    /**
     * eraseNearest reads kind 2 as a point at start, kind 1 as a circle centred at start through
     * end, and all other kinds as a segment; kind 3 marks are the lines removeScope and
     * updateScope look for.
     */
    public record PlotMark(int kind, int colour, double startX, double startZ, double endX, double endZ) {
    }
    /**
     * New data comes from the empty constructor and saved data from load; the registries argument
     * is unused.
     */
    public static final Factory<ExploredChunksData> FACTORY = new Factory<>(ExploredChunksData::new, (tag, registries) -> load(tag));
    /**
     * These return the live maps, and changes made through them do not mark the data dirty.
     */
    public Map<Long, Integer> chunks() { return chunks; }
    public Map<Long, Integer> pixels() { return pixels; }
    /**
     * An unknown table gets an immutable empty list, so callers must not add to the result.
     */
    public List<PlotMark> marks(long table) { return tableMarks.getOrDefault(table, List.of()); }
    public void addFireControlLink(BlockPosPair link) {
        long first = link.a();
        long second = link.b();
        if (first == second) return;
        // Linear scan checking both orientations, so (a, b) and (b, a) count as the same link.
        for (long[] existing : fireControlLinks) if ((existing[0] == first && existing[1] == second) || (existing[0] == second && existing[1] == first)) return;
        fireControlLinks.add(new long[]{first, second});
        setDirty();
    }
    /**
     * Collects the other end of every link touching pos; the result is empty when there are none.
     */
    public List<Long> linkedPositions(long pos) {
        List<Long> result = new ArrayList<>();
        for (long[] link : fireControlLinks) {
            if (link[0] == pos) result.add(link[1]);
            else if (link[1] == pos) result.add(link[0]);
        }
        return result;
    }
    public record BlockPosPair(long a, long b) {
    }

    public void addMark(long table, PlotMark mark) {
        List<PlotMark> marks = tableMarks.computeIfAbsent(table, ignored -> new ArrayList<>());
        // At the cap the oldest mark (index 0) is dropped before adding, keeping the list at 128.
        if (marks.size() >= 128) marks.remove(0);
        marks.add(mark);
        setDirty();
    }

    public void eraseNearest(long table, double x, double z) {
        List<PlotMark> marks = tableMarks.get(table);
        if (marks == null) return;
        PlotMark nearest = null;
        // The comparison below is strict, so a mark exactly 12 away is also left alone.
        double nearestDistance = 12.0D; // Marks farther than this are not erased.
        for (PlotMark mark : marks) {
            // For a circle the distance is how far the point is from the rim; e.g. start (0,0),
            // end (10,0) and click (12,0) give |12 - 10| = 2. When distances tie, the earlier mark
            // wins because the test is strict.
            double distance = mark.kind() == 2
                    ? Math.hypot(x - mark.startX(), z - mark.startZ())
                    : mark.kind() == 1
                    ? Math.abs(Math.hypot(x - mark.startX(), z - mark.startZ()) - Math.hypot(mark.endX() - mark.startX(), mark.endZ() - mark.startZ()))
                    : distanceToSegment(x, z, mark.startX(), mark.startZ(), mark.endX(), mark.endZ());
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = mark;
            }
        }
        if (nearest != null) {
            marks.remove(nearest);
            setDirty();
        }
    }

    public void removeScope(double x, double z) {
        boolean changed = false;
        // Checks every table, since the scope line's table is not known here; starts within 0.1 on
        // both axes count as a match.
        for (var marks : tableMarks.values()) {
            changed |= marks.removeIf(mark -> mark.kind() == 3 && Math.abs(mark.startX() - x) < 0.1D && Math.abs(mark.startZ() - z) < 0.1D);
        }
        if (changed) setDirty();
    }


    public void updateScope(double sensorX, double sensorZ, float yaw) {
        // Re-aim the first scope line that starts at the given sensor position.
        for (var marks : tableMarks.values()) {
            for (int i = 0; i < marks.size(); i++) {
                PlotMark mark = marks.get(i);
                if (!(mark.kind() == 3 && Math.abs(mark.startX() - sensorX) < 0.1D && Math.abs(mark.startZ() - sensorZ) < 0.1D)) continue;
                double radians = Math.toRadians(yaw);
                // The line is rebuilt 64 blocks long along the yaw: yaw 0 points toward +Z, e.g.
                // end (x, z + 64); yaw 90 points toward -X, giving (x - 64, z). Tables are visited
                // in HashMap order, so which of several matching lines is "first" is not fixed.
                marks.set(i, new PlotMark(3, mark.colour(), sensorX, sensorZ, sensorX - Math.sin(radians) * 64.0D, sensorZ + Math.cos(radians) * 64.0D));
                setDirty();
                return;
            }
        }
    }
    /**
     * Projects the point onto the segment, clamps the projection to its ends, and measures to that
     * spot; e.g. segment (0,0)-(10,0) and point (15,3) give t 1.5, clamped to 1, so the distance
     * is hypot(5, 3) ≈ 5.83.
     */
    private static double distanceToSegment(double px, double pz, double ax, double az, double bx, double bz) {
        double vx = bx - ax;
        double vz = bz - az;
        double lengthSquared = vx * vx + vz * vz;
        // A zero-length segment would divide by zero, so it is measured as a point.
        if (lengthSquared == 0.0D) return Math.hypot(px - ax, pz - az);
        double t = Math.max(0.0D, Math.min(1.0D, ((px - ax) * vx + (pz - az) * vz) / lengthSquared));
        return Math.hypot(px - ax - t * vx, pz - az - t * vz);
    }

    public void record(long chunk, int color) {
        // Keeps the first colour seen for a chunk; later colours are ignored and do not dirty the
        // data.
        if (chunks.putIfAbsent(chunk, color) == null) setDirty();
    }

    public void recordPixel(int x, int z, int color) {
        // z is masked so that a negative z does not sign-extend over x; e.g. x 1 and z -1 give
        // 0x00000001FFFFFFFF.
        long key = (long)x << 32 | (long)z & 4294967295L;
        Integer existing = pixels.put(key, color);
        // The Integer is unboxed for the comparison, so rewriting an unchanged colour does not
        // dirty the data.
        if (existing == null || existing != color) setDirty();
    }
    private static ExploredChunksData load(CompoundTag tag) {
        ExploredChunksData data = new ExploredChunksData();
        long[] positions = tag.getLongArray("Chunks");
        int[] colors = tag.getIntArray("Colors");
        // Keys and colours are paired by index; entries beyond the shorter array are dropped, and
        // a missing tag reads as an empty array.
        for (int i = 0; i < Math.min(positions.length, colors.length); i++) {
            data.chunks.put(positions[i], colors[i]);
        }
        long[] pixelKeys = tag.getLongArray("PixelKeys");
        int[] pixelValues = tag.getIntArray("PixelColors");
        for (int i = 0; i < Math.min(pixelKeys.length, pixelValues.length); i++) data.pixels.put(pixelKeys[i], pixelValues[i]);
        ListTag tableList = tag.getList("PlotTables", Tag.TAG_COMPOUND);
        for (int i = 0; i < tableList.size(); i++) {
            CompoundTag table = tableList.getCompound(i);
            List<PlotMark> marks = new ArrayList<>();
            ListTag markList = table.getList("Marks", Tag.TAG_COMPOUND);
            for (int j = 0; j < markList.size(); j++) { CompoundTag markTag = markList.getCompound(j); marks.add(new PlotMark(markTag.getInt("Kind"), markTag.getInt("Colour"), markTag.getDouble("SX"), markTag.getDouble("SZ"), markTag.getDouble("EX"), markTag.getDouble("EZ"))); }
            // If two saved tables share a Pos, the later one replaces the earlier.
            data.tableMarks.put(table.getLong("Pos"), marks);
        }
        ListTag linkList = tag.getList("FireControlLinks", Tag.TAG_COMPOUND);
        for (int i = 0; i < linkList.size(); i++) {
            CompoundTag link = linkList.getCompound(i);
            data.fireControlLinks.add(new long[]{link.getLong("A"), link.getLong("B")});
        }
        return data;
    }
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Keys and values are copied in one pass over the entry set, so the same index in both
        // arrays always refers to one entry, which load relies on.
        long[] positions = new long[chunks.size()];
        int[] colors = new int[chunks.size()];
        int i = 0;
        for (Map.Entry<Long, Integer> entry : chunks.entrySet()) {
            positions[i] = entry.getKey();
            colors[i] = entry.getValue();
            i++;
        }

        tag.putLongArray("Chunks", positions);
        tag.putIntArray("Colors", colors);
        long[] pixelKeys = new long[pixels.size()];
        int[] pixelValues = new int[pixels.size()];
        i = 0;
        for (Map.Entry<Long, Integer> entry : pixels.entrySet()) {
            pixelKeys[i] = entry.getKey();
            pixelValues[i] = entry.getValue();
            i++;
        }

        tag.putLongArray("PixelKeys", pixelKeys);
        tag.putIntArray("PixelColors", pixelValues);
        ListTag tableList = new ListTag();
        for (Map.Entry<Long, List<PlotMark>> entry : tableMarks.entrySet()) {
            CompoundTag table = new CompoundTag();
            table.putLong("Pos", entry.getKey());
            ListTag marks = new ListTag();
            for (PlotMark mark : entry.getValue()) {
                CompoundTag markTag = new CompoundTag();
                // Uses the same field names that load reads back.
                markTag.putInt("Kind", mark.kind()); markTag.putInt("Colour", mark.colour()); markTag.putDouble("SX", mark.startX()); markTag.putDouble("SZ", mark.startZ()); markTag.putDouble("EX", mark.endX()); markTag.putDouble("EZ", mark.endZ());
                marks.add(markTag);
            }
            table.put("Marks", marks); tableList.add(table);
        }
        tag.put("PlotTables", tableList);
        ListTag linkList = new ListTag();
        // Links are written in list order as {A, B} compounds, keeping the orientation they were
        // added with.
        for (long[] link : fireControlLinks) {
            CompoundTag linkTag = new CompoundTag();
            linkTag.putLong("A", link[0]);
            linkTag.putLong("B", link[1]);
            linkList.add(linkTag);
        }
        tag.put("FireControlLinks", linkList);
        return tag;
    }
}
