/*
 * Smoke tests for the booted mod. One test reads every public field of the registry classes by
 * reflection and checks that each deferred holder resolves. The other sends a click and a player
 * tick through the game bus and checks that two handlers acted.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.junit.jupiter.api.Test;

import uk.co.solbelix.fuelpump.registry.ModBlockEntities;
import uk.co.solbelix.fuelpump.registry.ModBlocks;
import uk.co.solbelix.fuelpump.registry.ModEntities;
import uk.co.solbelix.fuelpump.registry.ModFluids;
import uk.co.solbelix.fuelpump.registry.ModItems;
import uk.co.solbelix.fuelpump.registry.ModMenus;

class TorchCannonTest {
    @Test
    void bootFillsEveryHolderTheFilesUse() throws IllegalAccessException {
        // Called for its side effect: touching TestHost runs ModLoader.load() in its static block,
        // which fills the holders read below.
        TestHost.flat();
        int holders = 0;
        // getFields sees only public fields, and field.get(null) reads them as statics.
        for (Class<?> owner : List.of(TorchCannon.class, ModBlocks.class, ModItems.class, ModBlockEntities.class, ModFluids.class, ModEntities.class, ModMenus.class))
            for (Field field : owner.getFields())
                if (field.get(null) instanceof DeferredHolder<?, ?> holder) {
                    // The holder's id is the failure message, so a missing registration names
                    // itself.
                    assertNotNull(holder.get(), holder.getId().toString());
                    holders++;
                }
        // This is a floor rather than an exact count, so new registrations do not break the test,
        // but a boot where most registers were never attached still fails.
        assertTrue(holders > 60, "holders: " + holders);
    }

    @Test
    void modHandlersReceiveGameBusEvents() {
        // Gunpowder on a stone floor goes through the RightClickBlock event to GunpowderTrailEvents.
        ServerLevel level = TestHost.flat();
        // The click hits the top face of the floor block at (2, 63, 2), so the trail is expected
        // one block up at y 64.
        TestHost.click(TestHost.player(level, Items.GUNPOWDER), new BlockPos(2, 63, 2), Direction.UP);
        assertEquals(TorchCannon.GUNPOWDER_TRAIL.get(), level.getBlockState(new BlockPos(2, 64, 2)).getBlock());
        // A player's tick goes through PlayerTickEvent.Post to ExplorationTracker (slot 40 is the player's own chunk).
        TestHost.player(level, null).tickCount = 39;
        TestHost.tick(level, 1);
        // At least 256 pixels, one for each of the 16 by 16 columns in a chunk; the ChunkPos
        // string is the failure message.
        assertTrue(level.getDataStorage().computeIfAbsent(com.example.examplemod.map.ExploredChunksData.FACTORY,
                com.example.examplemod.map.ExploredChunksData.FILE_ID).pixels().size() >= 256, new ChunkPos(0, 0).toString());
    }
}
