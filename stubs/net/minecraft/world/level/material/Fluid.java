// Stand-in for Minecraft 1.21.1's Fluid.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** A source and its flowing form are the same fluid. */
public class Fluid {
    final Supplier<? extends Block> block;
    private final Supplier<? extends Item> bucket;
    private final Fluid source;
    private Fluid flowing;
    private final FluidState defaultState = new FluidState(this);

    public Fluid() { this(() -> Blocks.AIR, () -> Items.AIR); }

    public Fluid(Supplier<? extends Block> block, Supplier<? extends Item> bucket) { this(block, bucket, null); }

    private Fluid(Supplier<? extends Block> block, Supplier<? extends Item> bucket, Fluid source) {
        this.block = block;
        this.bucket = bucket;
        this.source = source == null ? this : source;
    }

    public Fluid getSource() { return source; }

    /**
     * Flowing forms are made on first call and never registered, unlike Minecraft's fixed
     * FLOWING_WATER and FLOWING_LAVA.
     */
    public Fluid getFlowing() {
        if (source != this) return this;
        if (flowing == null) flowing = new Fluid(block, bucket, this);
        return flowing;
    }

    public boolean isSame(Fluid fluid) { return fluid.source == source; }

    public FluidState defaultFluidState() { return defaultState; }

    public Item getBucket() { return bucket.get(); }
}
