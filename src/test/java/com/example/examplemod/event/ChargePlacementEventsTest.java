/*
 * Tests how sneak-clicking with a dynamite stick, a dynamite bundle or gunpowder places blocks.
 * Each test builds a fresh flat level, gives a player a stack, and clicks a face through the test
 * host. It then checks the returned InteractionResult, the block state that results, the count
 * left in hand and the sounds played.
 */
package com.example.examplemod.event;

import static com.example.examplemod.TestHost.*;
import static com.example.examplemod.TorchCannon.*;
import static net.minecraft.core.Direction.*;
import static net.minecraft.world.InteractionResult.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.block.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.*;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import org.junit.jupiter.api.Test;

class ChargePlacementEventsTest {
    /**
     * Clicking FLOOR's top face targets UP1, the cell directly above it. The flat level supplies a
     * solid block at FLOOR without any setup.
     */
    static final BlockPos FLOOR = new BlockPos(0, 63, 0), UP1 = FLOOR.above();

    /**
     * A ServerPlayer is built when the level is a ServerLevel, so the server-side placement path
     * runs; otherwise a plain Player is used for the client case. Each gets a stack of 9 and holds
     * shift, because a click without sneaking passes.
     */
    static Player sneaker(Level level, ItemLike item) {
        var p = player(level instanceof ServerLevel s ? new ServerPlayer(s) : new Player(level), item, 9);
        p.setShiftKeyDown(true);
        return p;
    }

    /**
     * Flag 3 updates neighbours and sends the change to clients, as in a normal placement.
     */
    static void put(Level level, BlockPos pos, Block b) { level.setBlock(pos, b.defaultBlockState(), 3); }

    @Test
    void stickPlacedAgainstWall() {
        var level = flat();
        put(level, UP1, Blocks.STONE);
        var p = sneaker(level, DYNAMITE_STICK);
        // Clicking the stone's east face puts the pile in the cell east of it, and FACING WEST
        // points back at the wall it hangs on.
        assertEquals(CONSUME, click(p, UP1, EAST));
        assertEquals(WEST, level.getBlockState(UP1.east()).getValue(DynamiteStickPileBlock.FACING));
    }

    @Test
    void pilesStackToCapThenStop() {
        // There are two rounds: a stick pile capped at 5 and a bundle capped at 3. Each click adds
        // one to COUNT.
        for (int cap : new int[] {5, 3}) {
            var level = flat();
            var p = sneaker(level, cap == 5 ? DYNAMITE_STICK : DYNAMITE_BUNDLE_ITEM);
            for (int i = 0; i < cap; i++) assertEquals(CONSUME, click(p, FLOOR, UP));
            var full = level.getBlockState(UP1);
            assertEquals(cap, full.getValue(cap == 5 ? DynamiteStickPileBlock.COUNT : DynamiteBundleBlock.COUNT));
            // Once full, a further click passes, leaves the state unchanged and keeps the item, so
            // the hand holds 9 - cap, for example 9 - 5 = 4.
            assertEquals(PASS, click(p, FLOOR, UP));
            assertSame(full, level.getBlockState(UP1));
            assertEquals(9 - cap, p.getMainHandItem().getCount());
        }
    }

    @Test
    void otherFacingNoSneakCreativeClient() {
        var level = flat();
        var p = sneaker(level, DYNAMITE_STICK);
        click(p, FLOOR, UP);
        put(level, UP1.east(), Blocks.STONE);
        // This click targets the pile at UP1 from its side rather than through the floor it was
        // placed from, and it is refused.
        assertEquals(PASS, click(p, UP1.east(), WEST));
        // In creative the next click grows the pile without using an item. That is why the count
        // ends at 8: only the first click consumed one of the 9.
        p.getAbilities().instabuild = true;
        click(p, FLOOR, UP);
        p.setShiftKeyDown(false);
        // Without sneaking the click passes and the pile stays at 2.
        assertEquals(PASS, click(p, FLOOR, UP));
        assertEquals(2, level.getBlockState(UP1).getValue(DynamiteStickPileBlock.COUNT));
        assertEquals(8, p.getMainHandItem().getCount());
        // On a client level the click reports SUCCESS but places nothing; the block appears only
        // on the server.
        var client = new ClientLevel();
        put(client, FLOOR, Blocks.STONE);
        assertEquals(SUCCESS, click(sneaker(client, DYNAMITE_BUNDLE_ITEM), FLOOR, UP));
        assertTrue(client.getBlockState(UP1).isAir());
    }

    @Test
    void gunpowderLaysTrail() {
        var level = flat();
        // The trail replaces the short grass in the target cell.
        put(level, UP1, Blocks.SHORT_GRASS);
        var p = player(level, Items.GUNPOWDER);
        assertEquals(CONSUME, click(p, FLOOR, UP));
        assertEquals(GUNPOWDER_TRAIL.get(), level.getBlockState(UP1).getBlock());
        // The default stack from player(...) is a single item, so one placement empties the hand.
        assertTrue(p.getMainHandItem().isEmpty());
        assertEquals(SoundEvents.SAND_PLACE, level.playedSounds.getLast());
    }

    @Test
    void trailNeedsSturdyTopAndSpace() {
        var level = flat();
        // The stone sits at (4,64,0) with a second stone at (4,66,0), leaving a one-block gap at
        // (4,65,0).
        var stone = new BlockPos(4, 64, 0);
        put(level, UP1, GUNPOWDER_TRAIL.get());
        put(level, stone, Blocks.STONE);
        put(level, stone.above(2), Blocks.STONE);
        var p = player(level, Items.GUNPOWDER);
        // Clicking the top of an existing trail does not lay another one.
        assertEquals(PASS, click(p, UP1, UP));
        // The floor under the lower stone has no free cell above it.
        assertEquals(PASS, click(p, stone.below(), UP));
        // The east face of the upper stone would put the trail at (5,66,0) with air beneath it, so
        // there is no sturdy top to rest on.
        assertEquals(PASS, click(p, stone.above(2), EAST));
        // None of the three refused clicks used up the single gunpowder.
        assertEquals(1, p.getMainHandItem().getCount());
    }
}
