/*
 * Ticks survey balloon crates in server and client levels and checks landing, opening, lift, the
 * fall speed cap, a packed crate waiting for a player, and save and load. crate() adds a crate at
 * (0.5, y, 0.5) with a launch velocity. load() rebuilds a crate from a tag in a fresh ServerLevel
 * and ticks it once, so loaded values include one tick.
 */
package com.example.examplemod.entity;

import static com.example.examplemod.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.TorchCannon;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SurveyBalloonCrateEntityTest {
    static SurveyBalloonCrateEntity crate(Level level, double y, Vec3 launch) {
        var c = new SurveyBalloonCrateEntity(level, new Vec3(0.5, y, 0.5), launch);
        level.addFreshEntity(c);
        return c;
    }

    @Test
    void launchedCrateOpensAndLifts() {
        var level = flat();
        var c = crate(level, 66, new Vec3(0.1, 0.2, 0));
        // The crate gets up to 100 ticks to open, landing on the floor top at y 64 after starting
        // at 66.
        for (int i = 0; i < 100 && !c.isOpen(); i++) level.tick();
        assertEquals(64, c.getY(), 1e-9);
        tick(level, 373);
        assertTrue(c.isOpen() && c.lift() < 28);
        tick(level, 5);
        // Lift is still below 28 after 373 more ticks and is 28 five ticks later.
        assertEquals(28, c.lift());
    }

    @Test
    void fallCapDampsHorizontal() {
        var level = new ServerLevel();
        var capped = crate(level, 100, new Vec3(1, -0.14, 0));
        var free = crate(level, 100, new Vec3(0.5, -0.13, 0));
        tick(level, 1);
        // The capped crate's fall of -0.14 is held at -0.16 and its x is multiplied by 0.97 and
        // 0.98. The free crate gains 0.025 of fall and its x is multiplied by 0.98 alone.
        assertEquals(new Vec3(0.97 * 0.98, -0.16, 0), capped.getDeltaMovement());
        assertEquals(new Vec3(0.5 * 0.98, -0.13 - 0.025, 0), free.getDeltaMovement());
    }

    @Test
    void packedCrateWaitsForAPlayer() {
        var level = flat();
        var c = crate(level, 70, Vec3.ZERO);
        c.setPlacedPacked();
        tick(level, 10);
        assertFalse(c.isOpen());
        // Interacting returns CONSUME and starts the opening. Ten ticks later lift is 0.75 and the
        // crate has not moved from y 70.
        assertEquals(InteractionResult.CONSUME, ServerPlayerGameMode.interact(player(level, null), c, InteractionHand.MAIN_HAND));
        tick(level, 10);
        assertEquals(0.75F, c.lift(), 1e-4F);
        assertEquals(70, c.getY());
    }

    @Test
    void clientCrateNeverOpens() {
        var level = new ClientLevel();
        level.setBlock(BlockPos.ZERO, Blocks.STONE.defaultBlockState(), 3);
        var c = crate(level, 3, Vec3.ZERO);
        // Over forty ticks on the client the crate falls to the stone top at y 1 but stays closed.
        tick(level, 40);
        assertEquals(1, c.getY(), 1e-9);
        assertFalse(c.isOpen());
    }

    @Test
    void savedWithAndWithoutActive() {
        var level = new ServerLevel();
        var open = crate(level, 70, Vec3.ZERO);
        var packed = crate(level, 70, Vec3.ZERO);
        open.deployNow();
        packed.setPlacedPacked();
        tick(level, 4);
        var a = load(open.saveWithoutId(new CompoundTag()));
        var tag = packed.saveWithoutId(new CompoundTag());
        assertEquals(70, load(tag).getY());
        tag.remove("Active");
        // Without Active the loaded crate falls on its one tick, so that key is what holds a
        // packed crate in place.
        assertTrue(load(tag).getY() < 70);
        assertTrue(a.isOpen());
        // The rate of 0.075 per tick from the packed test, over 4 ticks plus the tick in load,
        // gives 0.375.
        assertEquals(0.375F, a.lift(), 1e-4F);
    }

    static SurveyBalloonCrateEntity load(CompoundTag tag) {
        var c = new SurveyBalloonCrateEntity(TorchCannon.SURVEY_BALLOON_CRATE_ENTITY.get(), new ServerLevel());
        c.load(tag);
        c.tick();
        return c;
    }
}
