// Stand-in for Minecraft 1.21.1's ServerLevel.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;

    public ServerLevel() { this(DimensionType.OVERWORLD, new HashMap<>()); }

    /** Host: saved data is read from and saved to the given files. */
    public ServerLevel(DimensionType type, Map<String, CompoundTag> savedFiles) {
        super(false, type);
        dataStorage = new DimensionDataStorage(savedFiles);
    }

    public DimensionDataStorage getDataStorage() { return dataStorage; }
}
