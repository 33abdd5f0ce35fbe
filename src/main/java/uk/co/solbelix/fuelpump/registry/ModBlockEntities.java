/*
 * Registers the pump and port block entity types under TorchCannon.MODID. Both suppliers read
 * blocks through ModBlocks get(), so they can only run once those blocks are registered.
 */
package uk.co.solbelix.fuelpump.registry;

import com.example.examplemod.TorchCannon;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import uk.co.solbelix.fuelpump.blockentity.FuelPortBlockEntity;
import uk.co.solbelix.fuelpump.blockentity.FuelPumpBlockEntity;

/** One block entity type serves every pump block, modular or not; the port has its own. */
public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, TorchCannon.MODID);

    /**
     * Only the eight listed blocks may carry this entity, so a new pump block must be added here
     * too; build(null) gives the type no data fixer.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FuelPumpBlockEntity>> FUEL_PUMP = BLOCK_ENTITY_TYPES.register("fuel_pump",
            () -> BlockEntityType.Builder.of(FuelPumpBlockEntity::new, ModBlocks.COMPACT_PUMP.get(), ModBlocks.PUMP_UNIT.get(),
                    ModBlocks.DELIVERY_REEL.get(), ModBlocks.SUCTION_REEL.get(), ModBlocks.AIR_COMPRESSOR.get(), ModBlocks.COMPRESSED_AIR_TANK.get(),
                    ModBlocks.FUEL_PUMP_VINTAGE.get(), ModBlocks.FUEL_PUMP_INDUSTRIAL.get()).build(null));
    /**
     * The port gets a separate type, bound to FUEL_PORT alone.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FuelPortBlockEntity>> FUEL_PORT = BLOCK_ENTITY_TYPES.register("fuel_port",
            () -> BlockEntityType.Builder.of(FuelPortBlockEntity::new, ModBlocks.FUEL_PORT.get()).build(null));

    private ModBlockEntities() {}
}
