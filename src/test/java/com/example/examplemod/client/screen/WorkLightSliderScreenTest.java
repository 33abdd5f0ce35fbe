/*
 * Drives the work light's click handling end to end. A client-side player clicks a light in a
 * ClientLevel, Minecraft.tick() runs the resulting screen or payload, and the server's light is
 * checked. Both levels hold a light at the origin, and mc.serverPlayer names a server player so
 * payloads sent from the client reach the server. reset() clears the screen, that player and the
 * client level after each test.
 */
package com.example.examplemod.client.screen;

import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.TestHost;
import com.example.examplemod.TorchCannon;
import com.example.examplemod.blockentity.WorkLightBlockEntity;
import com.example.examplemod.network.WorkLightAimPayload;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.*;

class WorkLightSliderScreenTest {
    final Minecraft mc = Minecraft.getInstance();
    final BlockPos pos = BlockPos.ZERO;
    final ServerLevel server = TestHost.flat();
    final Player player = TestHost.player(new Player(new ClientLevel()), null, 0);
    /**
     * light is the server's block entity and shown the client's; both initialisers need server and
     * player, which are declared above them.
     */
    final WorkLightBlockEntity light = light(server), shown = light(player.level());

    WorkLightBlockEntity light(Level level) {
        level.setBlock(pos, TorchCannon.WORK_LIGHT.get().defaultBlockState(), 3);
        // This is set on each call, so the second call replaces the first player.
        mc.serverPlayer = new ServerPlayer(server);
        return (WorkLightBlockEntity) level.getBlockEntity(pos);
    }

    @AfterEach
    void reset() {
        mc.setScreen(null);
        mc.serverPlayer = null;
        mc.level = null;
    }

    // Server's value after a click and release, the client light at value and the server's at held.
    int click(Direction face, boolean sneak, int value, int held) {
        shown.setTilt(value);
        shown.setTurn(value);
        light.setTilt(held);
        light.setTurn(held);
        player.setShiftKeyDown(sneak);
        TestHost.click(player, pos, face);
        mc.tick();
        // Faces on the Y axis step turn, and the other faces step tilt.
        return face.getAxis() == Axis.Y ? light.getTurn() : light.getTilt();
    }

    @Test
    void clickStepsTheLightOnTheServer() {
        mc.level = (ClientLevel) player.level();
        for (int tilt = 1; tilt <= 3; tilt++) {
            TestHost.click(player, pos, EAST);
            mc.tick();
            assertEquals(tilt, light.getTilt());
            assertEquals(tilt, shown.getTilt());
        }
        assertNull(mc.screen);
    }

    @Test
    void stepsWrapClampAndSendOnlyChanges() {
        // A plain UP click from client value 359 gives server turn 0 because the step wraps.
        // Sneaking steps down, so 0 wraps to 359; in both cases the server's 7 is replaced.
        assertEquals(0, click(UP, false, 359, 7));
        assertEquals(359, click(DOWN, true, 0, 7));
        // At an end stop nothing is sent.
        assertEquals(5, click(EAST, false, 90, 5));
        assertEquals(5, click(SOUTH, true, -90, 5));
    }

    @Test
    void barKeepsItsMarginOnNarrowScreens() {
        WorkLightSliderScreen.open(pos, true, false, 0);
        // A 200 by 240 screen is narrow enough to exercise the bar's margin.
        mc.screen.init(mc, 200, 240);
        var g = new GuiGraphics(200, 240);
        mc.screen.render(g, 0, 0, 0);
        // The colour changes between x 11 and x 12, which pins the bar's left edge at x 12.
        assertEquals(0xCC17191D, g.image().getRGB(11, 190));
        assertEquals(0xFF6C756F, g.image().getRGB(12, 190));
    }

    @Test
    void serverIgnoresOtherBlocks() {
        server.setBlock(pos.east(), TorchCannon.TNT_CRATE.get().defaultBlockState(), 3);
        // The payload targets a TNT crate one block east, so the light at the origin keeps turn 0.
        PacketDistributor.sendToServer(new WorkLightAimPayload(pos.east(), false, 10));
        assertEquals(0, light.getTurn());
    }
}
