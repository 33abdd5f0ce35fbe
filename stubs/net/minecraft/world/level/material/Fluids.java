// Stand-in for Minecraft 1.21.1's Fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid());
    /**
     * Registers water before flowing water; Minecraft registers flowing forms first, so registry
     * order differs.
     */
    public static final Fluid WATER = register("water", new Fluid(() -> Blocks.WATER, () -> Items.WATER_BUCKET));
    public static final Fluid FLOWING_WATER = register("flowing_water", WATER.getFlowing());
    public static final Fluid LAVA = register("lava", new Fluid(() -> Blocks.LAVA, () -> Items.LAVA_BUCKET));
    public static final Fluid FLOWING_LAVA = register("flowing_lava", LAVA.getFlowing());

    private static Fluid register(String name, Fluid fluid) {
        return BuiltInRegistries.FLUID.register(ResourceLocation.withDefaultNamespace(name), fluid);
    }
}
