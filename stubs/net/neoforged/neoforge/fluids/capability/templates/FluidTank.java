// Stand-in for NeoForge 21.1's FluidTank.
package net.neoforged.neoforge.fluids.capability.templates;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class FluidTank implements IFluidHandler {
    protected FluidStack fluid = FluidStack.EMPTY;
    protected int capacity;

    public FluidTank(int capacity) { this.capacity = capacity; }

    /**
     * Always true here; NeoForge tests a validator given to the constructor.
     */
    public boolean isFluidValid(FluidStack stack) { return true; }

    public int getCapacity() { return capacity; }

    public FluidStack getFluid() { return fluid; }

    public int getFluidAmount() { return fluid.getAmount(); }

    public boolean isEmpty() { return fluid.isEmpty(); }

    public int getSpace() { return Math.max(0, capacity - fluid.getAmount()); }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || !isFluidValid(resource) || !fluid.isEmpty() && !fluid.is(resource.getFluid())) return 0;
        int filled = Math.min(getSpace(), resource.getAmount());
        if (filled > 0 && action.execute()) {
            if (fluid.isEmpty()) fluid = resource.copyWithAmount(filled);
            else fluid.grow(filled);
            onContentsChanged();
        }
        return filled;
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        int drained = Math.min(fluid.getAmount(), maxDrain);
        if (drained <= 0) return FluidStack.EMPTY;
        FluidStack out = fluid.copyWithAmount(drained);
        if (action.execute()) {
            fluid.shrink(drained);
            if (fluid.isEmpty()) fluid = FluidStack.EMPTY;
            onContentsChanged();
        }
        return out;
    }

    protected void onContentsChanged() {}

    public CompoundTag writeToNBT(HolderLookup.Provider lookupProvider, CompoundTag nbt) {
        if (!fluid.isEmpty()) {
            // Saved as FluidName and Amount keys here; NeoForge writes the whole stack under one
            // Fluid compound, so saves differ.
            nbt.putString("FluidName", BuiltInRegistries.FLUID.getKey(fluid.getFluid()).toString());
            nbt.putInt("Amount", fluid.getAmount());
        }
        return nbt;
    }

    public FluidTank readFromNBT(HolderLookup.Provider lookupProvider, CompoundTag nbt) {
        fluid = !nbt.contains("FluidName") ? FluidStack.EMPTY
                : new FluidStack(BuiltInRegistries.FLUID.get(ResourceLocation.parse(nbt.getString("FluidName"))), nbt.getInt("Amount"));
        return this;
    }
}
