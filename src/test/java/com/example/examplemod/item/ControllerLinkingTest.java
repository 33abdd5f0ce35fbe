/*
 * Tests the handheld controller and ControllerLinking. The first use on a cannon cabinet stores
 * the cabinet in the item, and later uses start a control session on it. Sessions are kept per
 * player through start, stop and get, and stopping a session on a fuel pump resets its reel.
 * findCannonBase maps a clicked cannon part to the base block a controller links to.
 */
package com.example.examplemod.item;

import static com.example.examplemod.TestHost.*;
import static com.example.examplemod.TorchCannon.*;
import static com.example.examplemod.control.CannonControlSessions.*;
import static net.minecraft.core.Direction.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionResult.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.block.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.registries.DeferredBlock;
import org.junit.jupiter.api.Test;
import uk.co.solbelix.fuelpump.block.ReelMode;
import uk.co.solbelix.fuelpump.blockentity.FuelPumpBlockEntity;
import uk.co.solbelix.fuelpump.registry.ModBlocks;

class ControllerLinkingTest {
    /**
     * This cabinet position rests on the flat floor and lies in chunk (0,0).
     */
    static final BlockPos C = new BlockPos(2, 64, 0);

    static BlockPos set(ServerLevel l, int x, int y, int z, BlockState s) {
        BlockPos p = new BlockPos(x, y, z);
        l.setBlock(p, s, 3);
        return p;
    }

    static BlockState s(DeferredBlock<?> b) { return b.get().defaultBlockState(); }

    static BlockPos find(ServerLevel l, BlockPos p) { return ControllerLinking.findCannonBase(l, p); }

    /**
     * Places a cabinet at C and clicks it once with a controller; this first use is the one that
     * links it.
     */
    static ServerPlayer linked(ServerLevel l) {
        l.setBlock(C, s(CANNON_CABINET), 3);
        ServerPlayer p = player(l, HANDHELD_CONTROLLER.get());
        assertEquals(CONSUME, click(p, C, UP));
        return p;
    }

    @Test
    void useOnCabinetLinksIt() {
        ServerPlayer p = linked(flat());
        assertEquals(C, ControllerLinking.getLinkedCannon(p.getMainHandItem()));
        assertEquals("Portable controller linked to this cannon.", p.lastMessage().getString());
    }

    @Test
    void useAgainOrInAirControlsIt() {
        var l = flat();
        var p = linked(l);
        // Sending an empty message clears lastMessage, so the check below can prove that the
        // second click sends no link text.
        p.displayClientMessage(Component.literal(""), true);
        // A click on the cabinet the controller is already linked to starts controlling C instead
        // of relinking.
        assertEquals(CONSUME, click(p, C, UP));
        assertEquals(C, get(p));
        assertEquals("", p.lastMessage().getString());
        stop(p);
        // Used in the air after stop, the controller restarts control from its stored link.
        assertEquals(CONSUME, ServerPlayerGameMode.useItem(p, MAIN_HAND));
        assertTrue(isControlling(p));
        // Once chunk (0,0), which holds C, is unloaded, the stored link no longer resolves and the
        // use fails with a message.
        l.unloadChunk(0, 0);
        assertEquals(FAIL, ServerPlayerGameMode.useItem(p, MAIN_HAND));
        assertEquals("This controller is not linked to a valid cannon.", p.lastMessage().getString());
    }

    @Test
    void sessionReplaceFailAndStopOnPump() {
        var l = flat();
        BlockPos cab = set(l, 2, 64, 0, s(CANNON_CABINET)), pump = set(l, -2, 64, 0, s(ModBlocks.PUMP_UNIT));
        ServerPlayer p = player(l, null), q = player(l, null);
        // Two players can control the same cabinet at once, and p's later start moves p to the
        // pump.
        assertTrue(start(p, cab) && start(q, cab) && start(p, pump));
        assertEquals(pump, get(p));
        assertEquals(cab, get(q));
        // A start on the floor block fails and also ends q's existing session.
        assertFalse(start(q, new BlockPos(0, 63, 0)) || isControlling(q));
        var be = (FuelPumpBlockEntity) l.getBlockEntity(pump);
        // Stopping p's session on the pump sets its reel back from PAY_OUT to STOP.
        be.setReelMode(ReelMode.PAY_OUT);
        stop(p);
        assertEquals(ReelMode.STOP, be.getReelMode());
        assertNull(get(p));
        for (BlockPos next : new BlockPos[] {cab, null}) { // a later start, good or failed, stops it too
            start(p, pump);
            be.setReelMode(ReelMode.PAY_OUT);
            start(p, next);
            assertEquals(ReelMode.STOP, be.getReelMode());
        }
    }

    @Test
    void resolutionOrder() {
        var l = flat();
        BlockPos cab = set(l, 0, 64, 0, s(CANNON_CABINET)), turret = set(l, 0, 65, 0, s(CANNON_TURRET));
        BlockPos h = set(l, 2, 66, 0, s(HARPOON_CANNON));
        // An upright turret resolves to the cabinet directly below it.
        assertEquals(cab, find(l, turret));
        set(l, 0, 65, 0, s(CANNON_TURRET).setValue(CannonTurretBlock.FACING, DOWN));
        // With the turret facing DOWN, the cabinet is no longer chosen and the harpoon cannon at
        // (2,66,0) is found instead.
        assertEquals(h, find(l, turret));
        BlockPos h2 = set(l, -1, 64, 0, s(HARPOON_CANNON));
        // For a signal flare cannon at (1,66,0), the harpoon cannon at (-1,64,0) is returned
        // rather than the adjacent one at (2,66,0).
        assertEquals(h2, find(l, set(l, 1, 66, 0, s(SIGNAL_FLARE_CANNON))));

        // Later cases use a plain ServerLevel instead of the flat one.
        l = new ServerLevel();
        BlockPos core = set(l, 1, 64, 5, s(SIGNAL_FLARE_CANNON));
        set(l, 2, 64, 5, s(SIGNAL_FLARE_CANNON));
        // Among three flare cannons in a row at x = 1..3, a click on the one at x = 3 resolves to
        // the one at x = 1.
        assertEquals(core, find(l, set(l, 3, 64, 5, s(SIGNAL_FLARE_CANNON))));
        // An upside-down flare cannon at y = 70 owns the gatling head hung below it.
        BlockPos f = set(l, 1, 70, 5, s(SIGNAL_FLARE_CANNON).setValue(SignalFlareCannonBaseBlock.UPSIDE_DOWN, true));
        assertEquals(f, find(l, set(l, 1, 69, 5, s(GATLING_CANNON_HEAD))));
        // A barrel placed above the upside-down base resolves to nothing, while a barrel above the
        // upright core at y = 64 resolves to the core.
        assertNull(find(l, set(l, 1, 71, 5, s(SIGNAL_FLARE_CANNON_BARREL))));
        assertEquals(core, find(l, set(l, 1, 65, 5, s(SIGNAL_FLARE_CANNON_BARREL))));

        l = flat();
        // The control base is placed by a real click on the floor, so any companion blocks it
        // places also exist. A position at y = 65 then resolves to the base at y = 64.
        click(player(l, LARGE_CANNON_CONTROL_BASE.get().asItem()), new BlockPos(-5, 63, -5), UP);
        assertEquals(new BlockPos(-5, 64, -5), find(l, new BlockPos(-5, 65, -5)));
        set(l, 3, 64, 0, s(CANNON_CABINET));
        BlockPos first = set(l, -3, 64, 0, s(CANNON_CABINET));
        // Both cabinets are three blocks from the query point, and the one at x = -3 is returned.
        assertEquals(first, find(l, new BlockPos(0, 64, 0)));
        BlockPos near = set(l, 1, 66, 1, s(CANNON_CABINET));
        // The cabinet at (1,66,1) is nearer than either of the x = ±3 ones and replaces them as
        // the result.
        assertEquals(near, find(l, new BlockPos(0, 64, 0)));
        // Clicking the floor at (8,63,8), away from the cannons, neither links nor controls.
        assertEquals(PASS, click(player(l, HANDHELD_CONTROLLER.get()), new BlockPos(8, 63, 8), UP));
    }
}
