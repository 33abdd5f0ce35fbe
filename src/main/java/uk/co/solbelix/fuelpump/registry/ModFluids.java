package uk.co.solbelix.fuelpump.registry;

import com.example.examplemod.TorchCannon;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModFluids {
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, TorchCannon.MODID);

    /** Made by the air compressor and held only by the air machines; it has no block or bucket. */
    public static final DeferredHolder<Fluid, Fluid> COMPRESSED_AIR = FLUIDS.register("compressed_air", () -> new Fluid());

    private ModFluids() {}
}
