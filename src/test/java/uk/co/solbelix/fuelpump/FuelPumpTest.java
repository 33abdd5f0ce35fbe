/*
 * Tests the fuel pump blocks through the test host. It covers placing, wrenching and breaking each
 * kind with its extra block, and panel clicks by region on each facing. It also covers the reel
 * menu's buttons reaching the neighbouring pump, carrying a nozzle on a hose of limited length,
 * suction reel docking, pay-out rate and block entity save and load. The helpers click precise
 * face points, press screen buttons and measure hose growth over ten ticks.
 */
package uk.co.solbelix.fuelpump;

import static com.example.examplemod.TestHost.*;
import static net.minecraft.core.Direction.*;
import static net.minecraft.server.level.ServerPlayerGameMode.*;
import static org.junit.jupiter.api.Assertions.*;
import static uk.co.solbelix.fuelpump.block.ReelMode.*;
import static uk.co.solbelix.fuelpump.registry.ModBlocks.*;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;
import uk.co.solbelix.fuelpump.block.*;
import uk.co.solbelix.fuelpump.blockentity.*;
import uk.co.solbelix.fuelpump.menu.FuelPumpReelMenu;
import uk.co.solbelix.fuelpump.registry.ModItems;

class FuelPumpTest {
    /**
     * P sits on the floor, with E three blocks east and W three blocks west of it. R is six blocks
     * above P, so a hose hangs over open air.
     */
    static final BlockPos P = new BlockPos(2, 64, 0), E = new BlockPos(5, 64, 0), W = new BlockPos(-1, 64, 0), R = P.above(6);

    // A click on front face f at (x across, y up).
    static InteractionResult hit(Player p, BlockPos pos, Direction f, double x, double y) {
        // The point is converted into an offset inside the block on that face's plane. For SOUTH
        // and WEST the across axis runs from 1 down to 0, and NORTH uses the default branch at z =
        // 0.
        Vec3 l = switch (f) { case SOUTH -> new Vec3(1 - x, y, 1); case EAST -> new Vec3(1, y, x); case WEST -> new Vec3(0, y, 1 - x); default -> new Vec3(x, y, 0); };
        return useItemOn(p, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atLowerCornerOf(pos).add(l), f, pos, false));
    }

    /**
     * Places the block with the given FACING and returns its block entity cast to
     * FuelPumpBlockEntity.
     */
    static FuelPumpBlockEntity pump(ServerLevel level, BlockPos pos, Block block, Direction f) {
        level.setBlock(pos, block.defaultBlockState().setValue(FuelPumpBlock.FACING, f), 3);
        return (FuelPumpBlockEntity) level.getBlockEntity(pos);
    }

    /**
     * Calls onWrenched directly, with a hit on the block centre's top face, instead of going
     * through an item use.
     */
    static void wrench(Player p, BlockPos pos) {
        var s = p.level().getBlockState(pos);
        ((FuelPumpBlock) s.getBlock()).onWrenched(s, new UseOnContext(p, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), UP, pos, false)));
    }

    /**
     * The button index is the widget's position among the open screen's children.
     */
    static void press(int button) { Minecraft.getInstance().screen.children().get(button).onPress(); }

    /**
     * Returns the change in available hose length across ten level ticks.
     */
    static float grow(ServerLevel level, FuelPumpBlockEntity reel) {
        float before = reel.getAvailableHoseLength(); tick(level, 10);
        return reel.getAvailableHoseLength() - before;
    }

    @Test
    void eachKindPlacesTurnsAndBreaksWithItsPart() {
        // Each kind is placed by clicking the floor top beneath P in a fresh level.
        for (var b : List.of(COMPACT_PUMP, PUMP_UNIT, DELIVERY_REEL, AIR_COMPRESSOR, COMPRESSED_AIR_TANK, FUEL_PUMP_VINTAGE, FUEL_PUMP_INDUSTRIAL, FUEL_PORT)) {
            var level = flat();
            var p = player(level, b.get()); click(p, P.below(), UP);
            assertTrue(level.getBlockState(P).is(b.get()) && level.getBlockEntity(P) != null);
            boolean ind = b == FUEL_PUMP_INDUSTRIAL;
            // The fuel port is not wrenched. After one wrench the industrial pump faces NORTH and
            // every other kind faces EAST.
            if (b != FUEL_PORT) { wrench(p, P); assertEquals(ind ? NORTH : EAST, level.getBlockState(P).getValue(FuelPumpBlock.FACING)); }
            // The vintage pump has a top block above it and the industrial pump a reel block to
            // its west; the other kinds leave the cell above empty.
            assertTrue(level.getBlockState(ind ? P.west() : P.above()).is(b == FUEL_PUMP_VINTAGE
                    ? FUEL_PUMP_VINTAGE_TOP.get() : ind ? FUEL_PUMP_INDUSTRIAL_REEL.get() : Blocks.AIR));
            // Breaking the main block also removes whatever part went with it.
            destroyBlock(p, P); assertTrue(level.getBlockState(P).isAir() && level.getBlockState(P.above()).isAir() && level.getBlockState(P.west()).isAir());
        }
    }

    @Test
    void suctionReelNeedsRoomBelowAndRemovesOnlyItsOwnIntake() {
        var level = flat();
        var p = player(level, SUCTION_REEL.get());
        p.getAbilities().instabuild = true;
        // The reel needs a free cell under it for its intake, and the floor fills that cell, so
        // placement fails.
        assertEquals(InteractionResult.FAIL, click(p, P.below(), UP));
        // The intake cell, in, lies directly below the reel position s.
        BlockPos s = P.above(2), in = P.above();
        level.setBlock(s.west(), Blocks.STONE.defaultBlockState(), 3);
        click(p, s.west(), EAST);
        var state = level.getBlockState(s);
        // The intake's OWNER points UP at the reel that placed it.
        assertEquals(UP, level.getBlockState(in).getValue(SuctionIntakeBlock.OWNER));
        // Wrenching the suction reel leaves its state unchanged.
        wrench(p, s); assertSame(state, level.getBlockState(s));
        // The intake forwards use to its reel, which then clears it.
        p.getInventory().selected = 1; click(p, in, NORTH); tick(level, 1);
        // Slot 1 was empty before the click and now holds the intake item.
        assertTrue(p.getMainHandItem().is(ModItems.SUCTION_INTAKE.get()) && level.getBlockState(in).isAir());
        // This intake is set directly rather than placed by the reel, and breaking the reel leaves
        // it in place.
        level.setBlock(in, SUCTION_INTAKE.get().defaultBlockState(), 3);
        destroyBlock(p, s); assertFalse(level.getBlockState(in).isAir());
        level.removeBlock(in, false);
        p.getInventory().selected = 0; click(p, s.west(), EAST);
        // An intake that the reel placed itself is removed together with the reel.
        destroyBlock(p, s); assertTrue(level.getBlockState(in).isAir());
    }

    @Test
    void panelAreasByFacing() {
        for (Direction f : new Direction[] { NORTH, SOUTH, EAST, WEST }) {
            var level = flat();
            // A plain Player with a stack of 1 is enough for panel clicks.
            var p = player(new Player(level), null, 1);
            var unit = pump(level, P, PUMP_UNIT.get(), f);
            var reel = pump(level, E, DELIVERY_REEL.get(), f);
            var air = pump(level, W, AIR_COMPRESSOR.get(), f);
            // On the pump unit, (.7,.3) switches it on, (.3,.7) switches it off and (.3,.3) opens
            // the reel menu.
            hit(p, P, f, .7, .3); assertTrue(unit.isPumpEnabled(), f + "");
            hit(p, P, f, .3, .7); assertFalse(unit.isPumpEnabled());
            hit(p, P, f, .3, .3); assertInstanceOf(FuelPumpReelMenu.class, p.containerMenu);
            p.containerMenu = null;
            // The compressor is switched on at (.3,.7), the reel's menu opens at (.8,.75), and
            // (.8,.9) enables the reel.
            hit(p, W, f, .3, .7); hit(p, E, f, .8, .75); hit(p, E, f, .8, .9);
            assertTrue(air.isPumpEnabled() && p.containerMenu != null && reel.isPumpEnabled());
            // Reel body: take, return with the item, then retract/stop while the nozzle is out.
            hit(p, E, f, .3, .5); assertTrue(ModItems.isNozzle(p.getMainHandItem()));
            hit(p, E, f, .3, .5); assertTrue(p.getMainHandItem().isEmpty() && reel.findNozzle() == null);
            // Once the hose is paying out, body clicks step it to RETRACT and then to STOP.
            reel.setPanelReelMode(PAY_OUT);
            hit(p, E, f, .3, .5); assertEquals(RETRACT, reel.getReelMode());
            hit(p, E, f, .3, .5); assertEquals(STOP, reel.getReelMode());
        }
    }

    @Test
    void reelMenuFansOutFromPumpUnitAndReelHandsOffToIt() {
        var level = flat();
        var p = player(level, null);
        var unit = pump(level, P, PUMP_UNIT.get(), NORTH);
        var reel = pump(level, P.east(), DELIVERY_REEL.get(), NORTH);
        // The menu buttons act through the shared client instance's serverPlayer. It is set here
        // and cleared at the end so no later test sees it.
        Minecraft.getInstance().serverPlayer = p;
        // These buttons, pressed in the menu opened from the pump unit, set the reel next to it to
        // PAY_OUT and mode 1 and switch it on.
        hit(p, P, NORTH, .3, .3); press(1); press(4);
        assertTrue(reel.getReelMode() == PAY_OUT && unit.getFluidMode() == 1 && reel.getFluidMode() == 1 && reel.isPumpEnabled());
        // From the reel's own menu, the settings reach the unit too: both take fluid mode 2, the
        // unit pays out and the reel retracts.
        hit(p, P.east(), NORTH, .8, .75); press(5); press(2);
        assertTrue(unit.getFluidMode() == 2 && reel.getFluidMode() == 2 && unit.getReelMode() == PAY_OUT && reel.getReelMode() == RETRACT);
        Minecraft.getInstance().setScreen(null);
        Minecraft.getInstance().serverPlayer = null;
    }

    @Test
    void takeCarryAndReturnNozzleByHand() {
        var level = flat();
        var p = player(level, FUEL_PUMP_VINTAGE.get());
        // Clicking the front of the vintage pump takes its nozzle into the player's hand.
        click(p, P.below(), UP); click(p, P, NORTH);
        var pump = (FuelPumpBlockEntity) level.getBlockEntity(P);
        var nozzle = pump.findNozzle();
        assertSame(p, nozzle.getHolder());
        // Walking six blocks north takes the nozzle off its stored spot, and the available hose
        // length follows the nozzle's distance from the anchor.
        p.setPos(2.5, 64, -6); tick(level, 1);
        assertFalse(level.getBlockState(P.above()).getValue(FuelPumpPartBlock.STORED_NOZZLE));
        assertEquals(nozzle.position().distanceTo(pump.getHoseAnchor()), pump.getAvailableHoseLength(), 1e-4);
        // The hose stops at its limit, 40, and walking back does not shorten it.
        p.setPos(2.5, 64, -60); tick(level, 1);
        assertEquals(40, nozzle.position().distanceTo(pump.getHoseAnchor()), 1e-4);
        p.setPos(2.5, 64, -1); tick(level, 1);
        assertEquals(40, pump.getAvailableHoseLength());
        // Clicking the pump again with the nozzle in hand stores it: the entity is removed and the
        // hand empties.
        click(p, P, NORTH); tick(level, 1);
        assertTrue(p.getMainHandItem().isEmpty() && nozzle.isRemoved() && level.getBlockState(P.above()).getValue(FuelPumpPartBlock.STORED_NOZZLE));
    }

    @Test
    void suctionReelRetractsDocksAndStowsUnlessBlocked() {
        var level = flat();
        var reel = pump(level, R, SUCTION_REEL.get(), NORTH);
        // The intake under the reel is set by hand, with OWNER UP pointing at the reel.
        level.setBlock(R.below(), SUCTION_INTAKE.get().defaultBlockState().setValue(SuctionIntakeBlock.OWNER, UP), 3);
        reel.setPanelReelMode(PAY_OUT);
        // Paying out replaces the intake block with a nozzle entity hanging 0.8 below the hose
        // anchor.
        assertEquals(reel.getHoseAnchor().add(0, -.8, 0), reel.findNozzle().position());
        assertTrue(level.getBlockState(R.below()).isAir());
        tick(level, 40);
        // Stone under the reel blocks docking, so a retract ends at STOP with the hose still out,
        // even after 100 ticks.
        level.setBlock(R.below(), Blocks.STONE.defaultBlockState(), 3);
        reel.setReelMode(RETRACT); tick(level, 100);
        assertTrue(reel.getReelMode() == STOP && reel.isHoseDeployed());
        level.removeBlock(R.below(), false);
        // With the cell clear, the reel docks within two ticks. The nozzle entity goes,
        // STORED_NOZZLE is set and the intake block returns.
        reel.setReelMode(RETRACT); tick(level, 2);
        assertTrue(reel.getReelMode() == STOP && reel.findNozzle() == null && level.getBlockState(R).getValue(FuelPumpBlock.STORED_NOZZLE));
        assertEquals(UP, level.getBlockState(R.below()).getValue(SuctionIntakeBlock.OWNER));
    }

    @Test
    void payOutRateAtStalledHighAndSupplySpeed() {
        var level = flat();
        var reel = pump(level, R, DELIVERY_REEL.get(), NORTH);
        reel.setPanelReelMode(PAY_OUT);
        // 0.6 over ten ticks is 0.06 per tick. Raising the reel's own speed to 5000 leaves that
        // rate unchanged.
        assertEquals(.6, grow(level, reel), 1e-4);
        reel.setSpeed(5000);
        assertEquals(.6, grow(level, reel), 1e-4);
        pump(level, R.east(), PUMP_UNIT.get(), NORTH).setSpeed(16);
        // With a pump unit at speed 16 beside it, the growth drops to 0.15 per ten ticks.
        assertEquals(.15, grow(level, reel), 1e-4);
    }

    @Test
    void pumpAndPortSaveAndLoad() {
        var reel = pump(flat(), P, DELIVERY_REEL.get(), NORTH);
        // An empty registry lookup is enough for these tags.
        var h = HolderLookup.Provider.EMPTY;
        reel.setFluidMode(1);
        reel.getFuelTank().fill(new FluidStack(Fluids.WATER, 500), IFluidHandler.FluidAction.EXECUTE);
        reel.setPanelReelMode(PAY_OUT);
        reel.setAvailableHoseLength(45);
        var tag = reel.saveWithoutMetadata(h);
        var copy = new FuelPumpBlockEntity(P, reel.getBlockState());
        copy.loadWithComponents(tag, h);
        // Fluid mode 1, the enabled state, the deployed hose, 500 mB in the tank and the 45-block
        // length all survive the round trip.
        assertTrue(copy.isFilling() && copy.isPumpEnabled() && copy.isHoseDeployed() && copy.getFuelTank().getFluidAmount() == 500
                && copy.getAvailableHoseLength() == 45);
        var port = new FuelPortBlockEntity(P, FUEL_PORT.get().defaultBlockState());
        port.setConnectedNozzleUuid(reel.findNozzle().getUUID());
        var portTag = port.saveWithoutMetadata(h);
        // After clearing, loading the saved tag restores the port's connected nozzle UUID.
        port.clearConnectedNozzle(); port.loadWithComponents(portTag, h);
        assertEquals(reel.findNozzle().getUUID(), port.getConnectedNozzleUuid().get());
        // Clamped to a compact pump's 15 (its unpowered state wins); no length gives the full limit.
        copy = new FuelPumpBlockEntity(P, COMPACT_PUMP.get().defaultBlockState());
        copy.loadWithComponents(tag, h);
        assertTrue(copy.getAvailableHoseLength() == 15 && !copy.isPumpEnabled());
        tag.remove("AvailableHoseLength");
        reel.loadWithComponents(tag, h);
        assertEquals(50, reel.getAvailableHoseLength());
    }
}
