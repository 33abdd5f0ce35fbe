package com.example.examplemod.blockentity;

import com.example.examplemod.TorchCannon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Serves the TNT crate and both charge blocks: the wires that leave the block, the player laying a
 * new wire from it, and a crate's bundles. All of it is saved and sent to clients for the renderer.
 */
public class TntCrateBlockEntity extends BlockEntity {
    /** Three rows of three, as the renderer lays them out. */
    public static final int MAX_BUNDLES = 9;

    private final List<BlockPos> wireLinks = new ArrayList<>();
    private @Nullable UUID wiringPlayer;
    private int bundles;

    public TntCrateBlockEntity(BlockPos pos, BlockState state) {
        super(TorchCannon.TNT_CRATE_BLOCK_ENTITY.get(), pos, state);
    }

    /** Just under the middle of the top face; the renderer ends a wire at the same point of the linked block. */
    public Vec3 wireStart() { return Vec3.atCenterOf(worldPosition).add(0.0, 0.48, 0.0); }

    public List<BlockPos> wireLinks() { return Collections.unmodifiableList(wireLinks); }

    public @Nullable UUID wiringPlayer() { return wiringPlayer; }

    public int bundles() { return bundles; }

    /** False when the crate is already full. */
    public boolean addBundle() {
        if (bundles >= MAX_BUNDLES) return false;
        bundles++;
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        return true;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Bundles", bundles);
        tag.putLongArray("WireLinks", wireLinks.stream().mapToLong(BlockPos::asLong).toArray());
        if (wiringPlayer != null) tag.putUUID("WiringPlayer", wiringPlayer);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        bundles = Math.min(MAX_BUNDLES, tag.getInt("Bundles"));
        wireLinks.clear();
        for (long link : tag.getLongArray("WireLinks")) wireLinks.add(BlockPos.of(link));
        wiringPlayer = tag.hasUUID("WiringPlayer") ? tag.getUUID("WiringPlayer") : null;
    }

    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }

    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
}
