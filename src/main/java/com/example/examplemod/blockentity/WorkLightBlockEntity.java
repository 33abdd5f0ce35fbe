/*
 * Stores a work light's aim as two whole-degree angles and normalises every write, whether from a
 * setter or saved data, so turn stays in 0..359 and tilt in -90..90. Each setter marks the block
 * entity dirty and asks the level to resend it to clients. The update tag is the full save, so
 * clients receive exactly the two values that go to disk.
 */
package com.example.examplemod.blockentity;

import com.example.examplemod.TorchCannon;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Where a work light points, in degrees: turn about the vertical (0..359) and tilt (-90..90). Saved and synced. */
public class WorkLightBlockEntity extends BlockEntity {
    private int turn;
    private int tilt;

    public WorkLightBlockEntity(BlockPos pos, BlockState state) {
        super(TorchCannon.WORK_LIGHT_BLOCK_ENTITY.get(), pos, state);
    }

    public int getTurn() { return turn; }

    public int getTilt() { return tilt; }

    /** Turn wraps around. For example, 360 becomes 0 and -1 becomes 359. */
    public void setTurn(int value) {
        turn = Math.floorMod(value, 360);
        changed();
    }

    /** Tilt stops at straight up or down. For example, 120 becomes 90. */
    public void setTilt(int value) {
        tilt = Mth.clamp(value, -90, 90);
        changed();
    }

    /**
     * setChanged makes the chunk save the new angle, and sendBlockUpdated makes clients get the
     * update packet; while level is still null, only the dirty mark is made.
     */
    private void changed() {
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Turn", turn);
        tag.putInt("Tilt", tilt);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Loading applies the same wrap and clamp as the setters, so a stored Turn of 725 reads as
        // 5, and a missing key reads as 0.
        turn = Math.floorMod(tag.getInt("Turn"), 360);
        tilt = Mth.clamp(tag.getInt("Tilt"), -90, 90);
    }

    /**
     * Reusing the full save means the client's loadAdditional reads the same Turn and Tilt keys
     * and normalises them the same way.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }

    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
}
