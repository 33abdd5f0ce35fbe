// Stand-in for Minecraft 1.21.1's DimensionDataStorage.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    /** Host: the saved files by name. */
    public final Map<String, CompoundTag> files;

    /**
     * Files live in this given map, not on disk as in Minecraft.
     */
    public DimensionDataStorage(Map<String, CompoundTag> files) { this.files = files; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> files.containsKey(n)
                ? factory.deserializer().apply(files.get(n).copy(), HolderLookup.Provider.EMPTY) : factory.constructor().get());
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            files.put(name, data.save(new CompoundTag(), HolderLookup.Provider.EMPTY));
            data.setDirty(false);
        });
    }
}
