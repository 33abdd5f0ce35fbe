/*
 * Declares every block of the fuel pump set as a deferred holder in one register, each built only
 * when its supplier runs at registration. The six modular blocks share ModularPumpBlock and differ
 * by Kind, set through the modular helper. All blocks take properties from machine().
 * FuelPumpBlock tells its vintage and industrial kinds apart by comparing itself with the two
 * holders here.
 */
package uk.co.solbelix.fuelpump.registry;

import com.example.examplemod.TorchCannon;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

import uk.co.solbelix.fuelpump.block.FuelPortBlock;
import uk.co.solbelix.fuelpump.block.FuelPumpBlock;
import uk.co.solbelix.fuelpump.block.FuelPumpPartBlock;
import uk.co.solbelix.fuelpump.block.ModularPumpBlock;
import uk.co.solbelix.fuelpump.block.SuctionIntakeBlock;

/** The fuel pump blocks, registered under the mod id. */
public final class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(TorchCannon.MODID);

    /**
     * Each modular holder passes its Kind into the block's constructor.
     */
    public static final DeferredBlock<ModularPumpBlock> COMPACT_PUMP = modular("compact_pump", ModularPumpBlock.Kind.COMPACT);
    public static final DeferredBlock<ModularPumpBlock> PUMP_UNIT = modular("pump_unit", ModularPumpBlock.Kind.PUMP);
    public static final DeferredBlock<ModularPumpBlock> DELIVERY_REEL = modular("delivery_reel", ModularPumpBlock.Kind.DELIVERY);
    public static final DeferredBlock<ModularPumpBlock> SUCTION_REEL = modular("suction_reel", ModularPumpBlock.Kind.SUCTION);
    public static final DeferredBlock<ModularPumpBlock> AIR_COMPRESSOR = modular("air_compressor", ModularPumpBlock.Kind.COMPRESSOR);
    public static final DeferredBlock<ModularPumpBlock> COMPRESSED_AIR_TANK = modular("compressed_air_tank", ModularPumpBlock.Kind.AIR_TANK);
    /**
     * Both pumps are the same class with the same properties; identity with these holders decides
     * whether the part goes above or counter-clockwise of FACING.
     */
    public static final DeferredBlock<FuelPumpBlock> FUEL_PUMP_VINTAGE = BLOCKS.register("fuel_pump_vintage", () -> new FuelPumpBlock(machine()));
    public static final DeferredBlock<FuelPumpBlock> FUEL_PUMP_INDUSTRIAL = BLOCKS.register("fuel_pump_industrial", () -> new FuelPumpBlock(machine()));
    /**
     * The part blocks are placed and removed by their pump in setPlacedBy and onRemove.
     */
    public static final DeferredBlock<FuelPumpPartBlock> FUEL_PUMP_VINTAGE_TOP = BLOCKS.register("fuel_pump_vintage_top", () -> new FuelPumpPartBlock(machine()));
    public static final DeferredBlock<FuelPumpPartBlock> FUEL_PUMP_INDUSTRIAL_REEL = BLOCKS.register("fuel_pump_industrial_reel", () -> new FuelPumpPartBlock(machine()));
    public static final DeferredBlock<SuctionIntakeBlock> SUCTION_INTAKE = BLOCKS.register("suction_intake", () -> new SuctionIntakeBlock(machine()));
    public static final DeferredBlock<FuelPortBlock> FUEL_PORT = BLOCKS.register("fuel_port", () -> new FuelPortBlock(machine()));

    private ModBlocks() {}

    private static DeferredBlock<ModularPumpBlock> modular(String name, ModularPumpBlock.Kind kind) {
        return BLOCKS.register(name, () -> new ModularPumpBlock(machine(), kind));
    }

    /**
     * A new Properties per call, so no block shares a mutable builder; strength 3.0 sets both
     * hardness and blast resistance, and noOcclusion keeps neighbouring faces drawn behind these
     * blocks.
     */
    private static BlockBehaviour.Properties machine() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(3.0F).noOcclusion();
    }
}
