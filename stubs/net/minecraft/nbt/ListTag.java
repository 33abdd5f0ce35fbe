// Stand-in for Minecraft 1.21.1's ListTag.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> items = new ArrayList<>();

    /**
     * Accepts mixed tag types, which Minecraft's ListTag refuses.
     */
    public boolean add(Tag tag) { return items.add(tag); }
    public int size() { return items.size(); }
    public CompoundTag getCompound(int i) { return i < items.size() && items.get(i) instanceof CompoundTag t ? t : new CompoundTag(); }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : items) copy.add(t.copy());
        return copy;
    }

    @Override public String toString() { return items.toString(); }
}
