// Stand-in for Create 6's BlockEntityBehaviour.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

/**
 * Create's abstract getType() is absent, so subclasses here name no behaviour type.
 */
public abstract class BlockEntityBehaviour {
    public SmartBlockEntity blockEntity;

    public BlockEntityBehaviour(SmartBlockEntity be) { this.blockEntity = be; }

    public void tick() {}

    public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {}

    public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {}
}
