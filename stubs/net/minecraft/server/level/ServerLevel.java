// Stand-in for Minecraft 1.21.1's ServerLevel.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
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

    /** Host: the block entity's update packet, if any, is loaded by the one at its position in the client's level. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {
        BlockEntity blockEntity = getBlockEntity(pos);
        ClientboundBlockEntityDataPacket packet = blockEntity == null ? null : blockEntity.getUpdatePacket();
        ClientLevel client = Minecraft.getInstance().level;
        if (packet != null && client != null && client.getBlockEntity(packet.getPos()) instanceof BlockEntity shown)
            shown.loadWithComponents(packet.getTag(), client.registryAccess());
    }
}
