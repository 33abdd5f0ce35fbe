/*
 * Drives a fuel pump in a test world through docking, switching on and off, fluid mode changes and
 * speed changes. It checks how much fluid reaches tanks placed behind fuel ports and which status
 * string the pump reports. The helper dock places, fills and docks the pump, port builds a port
 * with a line of pipes ending in a tank, and run sets a mode and ticks once. JUnit makes a new
 * instance for each test, so each test gets its own level, player and pump from the fields.
 */
package uk.co.solbelix.fuelpump.blockentity;

import static com.example.examplemod.TestHost.*;
import static net.minecraft.core.Direction.*;
import static net.minecraft.world.level.material.Fluids.*;
import static net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.*;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.*;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.*;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import org.junit.jupiter.api.Test;
import uk.co.solbelix.fuelpump.registry.ModBlocks;

class FuelPortTransferTest {
    ServerLevel level = flat();
    ServerPlayer player = player(level, null);
    /**
     * near lies three blocks south (+z) of the pump, and port builds its line from there further
     * along +z.
     */
    BlockPos at = new BlockPos(0, 64, 0), near = at.offset(0, 0, 3);
    /**
     * Set only by dock, so each test docks before it calls run or reads the pump.
     */
    FuelPumpBlockEntity pump;

    // Docks the nozzle of a vintage pump holding water at port.
    void dock(int water, BlockPos port) {
        level.setBlock(at, ModBlocks.FUEL_PUMP_VINTAGE.get().defaultBlockState(), 3);
        pump = (FuelPumpBlockEntity) level.getBlockEntity(at);
        pump.getFuelTank().fill(new FluidStack(WATER, water), EXECUTE);
        tick(level, 1);
        click(player, at, NORTH);
        click(player, port, UP);
    }

    /**
     * The port sits at pos, then the pipes, then the tank at pos plus pipes+1 along +z. With no
     * pipes the tank is at pos.south(), and with five pipes it is at offset 6.
     */
    void port(BlockPos pos, int pipes) {
        level.setBlock(pos, ModBlocks.FUEL_PORT.get().defaultBlockState(), 3);
        for (int i = 1; i <= pipes; i++) level.setBlock(pos.offset(0, 0, i), AllBlocks.FLUID_PIPE.getDefaultState(), 3);
        level.setBlock(pos.offset(0, 0, pipes + 1), AllBlocks.FLUID_TANK.getDefaultState(), 3);
    }

    FluidTank tank(BlockPos pos) { return ((FluidTankBlockEntity) level.getBlockEntity(pos)).getTankInventory(); }

    /**
     * The statuses in statusCodes show that mode 1 draws from the tank behind the port into the
     * pump and mode 2 pushes the other way. Each call makes a single attempt in one tick.
     */
    String run(int mode) {
        pump.setFluidMode(mode); tick(level, 1);
        return pump.getLastTransferStatus();
    }

    @Test
    void dockedNozzleFillsTankBehindPortAndThroughPipes() {
        BlockPos far = at.offset(3, 0, -8);
        port(near, 0);
        port(far, 5);
        dock(10000, near);
        click(player, at, EAST); // a click on the body switches it on
        tick(level, 1);
        // At speed 0 one tick moves 50 mB, the same rate that rateByRpm checks first.
        assertEquals(50, tank(near.south()).getFluidAmount());
        // These two clicks move the nozzle from the near port to the far one, whose tank is five
        // pipes away.
        click(player, near, UP);
        click(player, far, UP);
        tick(level, 1);
        assertEquals(50, tank(far.offset(0, 0, 6)).getFluidAmount());
        click(player, at, NORTH); // and, docked, on its front off
        tick(level, 1);
        // Still 50: nothing moved after the pump was switched off.
        assertEquals(50, tank(far.offset(0, 0, 6)).getFluidAmount());
    }

    @Test
    void statusCodes() {
        port(near, 6);
        dock(100, near);
        // Only dock's own tick has set a status so far, and it ran before the nozzle was taken.
        assertEquals("NO_HOSE", pump.getLastTransferStatus());
        // Six pipes put the tank one block past the five-pipe run that works in the first test, so
        // neither mode finds a tank.
        assertEquals("NO_TARGET_TANK", run(2));
        assertEquals("NO_SOURCE_TANK", run(1));
        // Placing the port again with no pipes puts a new, empty tank right behind it.
        port(near, 0);
        assertEquals("SOURCE_EMPTY", run(1));
        tank(near.south()).fill(new FluidStack(LAVA, 8000), EXECUTE);
        // The pump still holds water, so it refuses lava, and the full 8000 mB lava tank in turn
        // refuses water.
        assertEquals("PUMP_TANK_REJECTED", run(1));
        assertEquals("TARGET_REJECTED", run(2));
        pump.getFuelTank().drain(100, EXECUTE);
        // Once all 100 mB are drained, the pump has nothing to push but can now take lava.
        assertEquals("PUMP_EMPTY", run(2));
        assertEquals("TRANSFER_OK", run(1));
        level.removeBlock(near, false);
        port(near, 0);
        // A fresh port at the same spot is not the one the nozzle was docked on.
        assertEquals("PORT_NOT_CONNECTED", run(1));
        level.removeBlock(near, false);
        assertEquals("NO_PORT", run(1));
    }

    @Test
    void rateByRpmAndRefusedPartStaysInPump() {
        port(near, 0);
        dock(64000, near);
        // Each pair is a speed and the mB expected in one mode-2 tick. Speed 0 still moves 50, and
        // a negative speed is not treated as stopped. Together the three ticks move 400, which
        // leaves 63600 in the pump.
        for (int[] c : new int[][] { { 0, 50 }, { -128, 100 }, { 400, 250 } }) {
            pump.setSpeed(c[0]); run(2);
            assertEquals(c[1], pump.getLastTransferredAmount());
        }
        // Offers room but takes half.
        FluidTank half = new FluidTank(1000) {
            // A simulated fill reports the whole amount, but an executed fill takes only half, so
            // the pump is offered room it cannot use.
            @Override public int fill(FluidStack stack, FluidAction action) { return super.fill(action.execute() ? stack.copyWithAmount(stack.getAmount() / 2) : stack, action); }
        };
        // Iron blocks in this level expose the half-taking tank, and in any other level the
        // provider gives null.
        new RegisterCapabilitiesEvent().registerBlock(Capabilities.FluidHandler.BLOCK, (l, p, s, be, side) -> l == level ? half : null, Blocks.IRON_BLOCK);
        // Replaces the Create tank behind the port, which held 400 mB, with the iron block.
        level.setBlock(near.south(), Blocks.IRON_BLOCK.defaultBlockState(), 3);
        run(2);
        // Speed is still 400, so 250 mB is offered and only 125 is taken. The other 125 stays in
        // the pump: 63600 minus 125 gives 63475.
        assertEquals(63475, pump.getFuelTank().getFluidAmount());
    }
}
