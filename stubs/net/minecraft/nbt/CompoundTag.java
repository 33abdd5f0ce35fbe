// Stand-in for Minecraft 1.21.1's CompoundTag.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int v) { values.put(key, v); }
    public void putLong(String key, long v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putDouble(String key, double v) { values.put(key, v); }
    public void putByte(String key, byte v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }
    public void putString(String key, String v) { values.put(key, v); }
    public void putIntArray(String key, int[] v) { values.put(key, v.clone()); }
    public void putLongArray(String key, long[] v) { values.put(key, v.clone()); }
    /**
     * The UUID is kept as an object here, not as Minecraft's four-int array.
     */
    public void putUUID(String key, UUID v) { values.put(key, v); }
    /**
     * Returns the tag just stored, while Minecraft returns the tag it replaced, or null.
     */
    public Tag put(String key, Tag tag) { values.put(key, tag); return tag; }

    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }
    public int getInt(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public float getFloat(String key) { return number(key).floatValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    public byte getByte(String key) { return number(key).byteValue(); }
    public boolean getBoolean(String key) { return getByte(key) != 0; }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public int[] getIntArray(String key) { return values.get(key) instanceof int[] a ? a.clone() : new int[0]; }
    public long[] getLongArray(String key) { return values.get(key) instanceof long[] a ? a.clone() : new long[0]; }
    public boolean hasUUID(String key) { return values.get(key) instanceof UUID; }
    public UUID getUUID(String key) { return (UUID) values.get(key); }
    /**
     * Only nested tags come back here, and numbers, strings and arrays give null, unlike
     * Minecraft.
     */
    public Tag get(String key) { return values.get(key) instanceof Tag t ? t : null; }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    /**
     * The type is ignored here, while Minecraft gives an empty list if the stored list holds
     * another element type.
     */
    public ListTag getList(String key, int type) { return values.get(key) instanceof ListTag t ? t : new ListTag(); }

    public boolean contains(String key) { return values.containsKey(key); }
    public boolean contains(String key, int type) { return type == TAG_COMPOUND ? values.get(key) instanceof CompoundTag : contains(key); }
    public void remove(String key) { values.remove(key); }
    public boolean isEmpty() { return values.isEmpty(); }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.copy() : v instanceof int[] a ? a.clone() : v instanceof long[] a ? a.clone() : v));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag t && t.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        values.forEach((k, v) -> out.append(out.length() > 1 ? "," : "").append(k).append(':')
                .append(v instanceof int[] a ? Arrays.toString(a) : v instanceof long[] a ? Arrays.toString(a) : v));
        return out.append('}').toString();
    }
}
