// Stand-in for Create 6's FluidTankBlockEntity.
package com.simibubi.create.content.fluids.tank;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/** One 8000 mB tank; no multiblocks. */
public class FluidTankBlockEntity extends SmartBlockEntity {
    /**
     * Capacity is fixed here, while Create reads it from its config and scales it with the tank's
     * size.
     */
    protected final FluidTank tankInventory = new FluidTank(8000) {
        @Override
        protected void onContentsChanged() { setChanged(); sendData(); }
    };

    public FluidTankBlockEntity(BlockPos pos, BlockState state) { super(AllBlocks.FLUID_TANK_ENTITY, pos, state); }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    public FluidTank getTankInventory() { return tankInventory; }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.put("TankContent", tankInventory.writeToNBT(registries, new CompoundTag()));
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tankInventory.readFromNBT(registries, tag.getCompound("TankContent"));
        super.read(tag, registries, clientPacket);
    }
}
