/*
 * Tests fluid transfer in the pump machines against a flat level and Create fluid blocks. It
 * covers a suction reel draining a pool, an air compressor filling, intake limits, pouring and the
 * ultrawarm rule for water, and which tanks take compressed air. It also covers how far mode 1 and
 * mode 2 reach through pipes, and when a pump unit switches itself off. The level field is
 * replaced freely, since JUnit makes a new instance for each test method by default.
 */
package uk.co.solbelix.fuelpump.blockentity;

import static com.example.examplemod.TestHost.*;
import static net.minecraft.world.level.dimension.DimensionType.*;
import static net.minecraft.world.level.material.Fluids.*;
import static net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.*;
import static org.junit.jupiter.api.Assertions.*;
import static uk.co.solbelix.fuelpump.registry.ModBlocks.*;

import com.simibubi.create.AllBlocks;
import java.util.HashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;
import uk.co.solbelix.fuelpump.block.*;
import uk.co.solbelix.fuelpump.registry.ModFluids;

class FluidMachinesTest {
    ServerLevel level = flat();
    BlockPos at = new BlockPos(0, 64, 0);
    Block tank = AllBlocks.FLUID_TANK.get();

    /**
     * Sets the block and fills it through its fluid capability with no side given. It returns the
     * block entity only when that is a FuelPumpBlockEntity, and null otherwise.
     */
    FuelPumpBlockEntity put(BlockPos pos, Block block, Fluid fluid, int amount) {
        level.setBlock(pos, block.defaultBlockState(), 3);
        level.getCapability(Capabilities.FluidHandler.BLOCK, pos, null).fill(new FluidStack(fluid, amount), EXECUTE);
        return level.getBlockEntity(pos) instanceof FuelPumpBlockEntity pump ? pump : null;
    }

    /**
     * LEVEL 0 is a source block, and higher values are flowing liquid.
     */
    void liquid(BlockPos pos, Block block, int height) { level.setBlock(pos, block.defaultBlockState().setValue(LiquidBlock.LEVEL, height), 3); }

    FuelPumpBlockEntity reel(Block block, BlockPos pos, Fluid fluid, int mode) {
        var reel = put(pos, block, fluid, 1000);
        reel.setPanelReelMode(ReelMode.PAY_OUT); reel.setFluidMode(mode);
        return reel;
    }

    /**
     * The suction reel sits one above at, paying out in fluid mode 1 with no fluid put in.
     */
    FuelPumpBlockEntity suction() { return reel(SUCTION_REEL.get(), at.above(), EMPTY, 1); }

    // A pump unit under pipes and top, 2 ticks after mode is set.
    FuelPumpBlockEntity unit(int mode, int water, int pipes, Block top, int amount) {
        // Each call starts from a fresh level. The pump is at at, with the given number of pipes
        // stacked above it and the top block on the cell after the last pipe.
        level = flat();
        var pump = put(at, PUMP_UNIT.get(), WATER, water);
        for (int i = 1; i <= pipes; i++) level.setBlock(at.above(i), AllBlocks.FLUID_PIPE.getDefaultState(), 3);
        put(at.above(pipes + 1), top, WATER, amount);
        pump.setFluidMode(mode); tick(level, 2);
        return pump;
    }

    @Test
    void suctionReelDrainsPoolAndCompressorFills() {
        // This fills a 3×3 pool of lava sources around the intake. Nine sources at 1000 mB each
        // give the 9000 drained.
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) liquid(at.offset(x, 0, z), Blocks.LAVA, 0);
        var reel = suction();
        tick(level, 40);
        assertEquals(9000, reel.getFuelTank().getFluidAmount());
        BlockPos pos = at.offset(4, 0, 4);
        // The Create tank below the compressor is what makes FUEL_INPUT_CONNECTED true.
        put(pos.below(), tank, EMPTY, 0);
        var air = put(pos, AIR_COMPRESSOR.get(), EMPTY, 0);
        air.setSpeed(8);
        air.toggleSystemPower();
        // At speed 8 and powered on, the compressor holds 10 mB after two ticks, which shows as
        // FUEL_LEVEL 1.
        tick(level, 2);
        assertEquals(10, air.getFuelTank().getFluidAmount());
        assertEquals(1, level.getBlockState(pos).getValue(FuelPumpBlock.FUEL_LEVEL));
        assertTrue(level.getBlockState(pos).getValue(FuelPumpBlock.FUEL_INPUT_CONNECTED));
    }

    @Test
    void intakeSparesAdjacentWaterAndKeepsToOneFluid() {
        liquid(at.east(), Blocks.WATER, 0);
        var reel = suction();
        tick(level, 8);
        // The tank gains 2000 mB in eight ticks, yet the water source east of the intake stays a
        // source.
        assertEquals(2000, reel.getFuelTank().getFluidAmount());
        assertTrue(level.getFluidState(at.east()).isSource());
        level = flat();
        liquid(at.north(), Blocks.LAVA, 1);
        liquid(at.south(), Blocks.WATER, 1);
        liquid(at.south().south(), Blocks.WATER, 0);
        reel = suction();
        tick(level, 60);
        // With only flowing lava, flowing water and a water source further south near it, the
        // intake draws nothing in sixty ticks.
        assertTrue(reel.getFuelTank().isEmpty());
    }

    @Test
    void deliveryPoursButNoWaterWhenUltraWarm() {
        // The cases are: Overworld water pours out and empties the tank; Nether water stays in at
        // 1000; Nether lava pours.
        for (Object[] c : new Object[][] { { OVERWORLD, WATER, 0 }, { NETHER, WATER, 1000 }, { NETHER, LAVA, 0 } }) {
            level = new ServerLevel((DimensionType) c[0], new HashMap<>());
            // The stone is under the cell north of the reel, where the poured fluid appears.
            level.setBlock(at.offset(0, -1, -1), Blocks.STONE.defaultBlockState(), 3);
            var reel = reel(DELIVERY_REEL.get(), at, (Fluid) c[1], 2);
            tick(level, 4);
            assertEquals(c[2], reel.getFuelTank().getFluidAmount());
            // The fluid shows up north of the reel only in the cases where the tank emptied.
            assertEquals(c[2].equals(0), level.getFluidState(at.north()).getType() == c[1]);
        }
    }

    @Test
    void onlyAirMachinesHoldCompressedAir() {
        // The cases are: the compressed air tank takes air but not water; the pump unit takes
        // water but not air; the delivery reel takes both. SIMULATE leaves each tank unchanged.
        for (Object[] c : new Object[][] { { COMPRESSED_AIR_TANK.get(), true, false }, { PUMP_UNIT.get(), false, true }, { DELIVERY_REEL.get(), true, true } }) {
            var tank = put(at, (Block) c[0], EMPTY, 0).getFuelTank();
            assertEquals(c[1], tank.fill(new FluidStack(ModFluids.COMPRESSED_AIR.get(), 1), SIMULATE) > 0);
            assertEquals(c[2], tank.fill(new FluidStack(WATER, 1), SIMULATE) > 0);
        }
    }

    @Test
    void pipeReachAndNoPumpPairing() {
        // The cases read as {mode, pipes, expected}. Mode 1 pushes 250 mB out within 6 pipes (1000
        // → 750) but not 7. Mode 2 pulls 250 mB in within 60 pipes (1000 → 1250) but not 61.
        for (int[] c : new int[][] { { 1, 6, 750 }, { 1, 7, 1000 }, { 2, 60, 1250 }, { 2, 61, 1000 } })
            assertEquals(c[2], unit(c[0], 1000, c[1], tank, 1000).getFuelTank().getFluidAmount());
        // With another pump unit on top instead of a tank, nothing moves.
        assertEquals(1000, unit(2, 1000, 1, PUMP_UNIT.get(), 1000).getFuelTank().getFluidAmount());
    }

    @Test
    void switchesOffWhenExchangeIsDone() {
        // In mode 1, a pump holding 1000 mB with 8000 mB in the tank above switches off, while an
        // empty pump stays on.
        assertFalse(unit(1, 1000, 0, tank, 8000).isPumpEnabled());
        assertTrue(unit(1, 0, 0, tank, 8000).isPumpEnabled());
        var pump = unit(2, 0, 0, tank, 0);
        // In mode 2, with both sides empty, the pump switches off.
        assertFalse(pump.isPumpEnabled());
        // A delivery reel holding water is placed below, and setting mode 2 again switches the
        // pump back on.
        put(at.below(), DELIVERY_REEL.get(), WATER, 1000);
        pump.setFluidMode(2); tick(level, 2);
        assertTrue(pump.isPumpEnabled());
    }
}
