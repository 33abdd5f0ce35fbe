/*
 * Draws TNT crate block entities through their registered renderer into a recording buffer and
 * checks the geometry. Bundles clicked into a crate fill a 3 by 3 grid, sneak-clicks tie one
 * bundle to each outside face, and a wire between two linked crates is drawn by one crate only and
 * sags. The first test draws the client crate after the server's clicks, so it also covers what
 * the server sends to the client.
 */
package com.example.examplemod.client.render;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.*;
import com.example.examplemod.blockentity.TntCrateBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import org.junit.jupiter.api.Test;

class TntCrateRendererTest {
    /**
     * The crates are ten blocks apart along x, the span used for the sag check.
     */
    static final BlockPos A = new BlockPos(0, 70, 0), B = new BlockPos(10, 70, 0);
    final ServerLevel level = TestHost.flat();

    RecordingBufferSource draw(BlockPos pos) { return draw(level, pos); }

    /**
     * The renderer is looked up by block entity type, and the cast throws if pos holds another
     * kind of block entity.
     */
    RecordingBufferSource draw(Level in, BlockPos pos) {
        var out = new RecordingBufferSource();
        var be = (TntCrateBlockEntity) in.getBlockEntity(pos);
        ((BlockEntityRenderer<TntCrateBlockEntity>) EntityRenderersEvent.BLOCK_ENTITY_RENDERERS.get(be.getType())).render(be, 1, new PoseStack(), out, 15, 0);
        return out;
    }

    // Twice item cube i's centre (opposite corners).
    static float[] item(RecordingBufferSource out, int i) {
        // Only the first recorded buffer is read, so every item cube must land in one buffer, at
        // 24 vertices per cube.
        var v = out.buffers.values().iterator().next().vertices.subList(i * 24, i * 24 + 6);
        return new float[] {v.get(0).x + v.get(5).x, v.get(0).y + v.get(5).y, v.get(0).z + v.get(5).z};
    }

    @Test
    void bundlesFillCrateRowsAndLieOnTheirFace() {
        var client = Minecraft.getInstance().level = new ClientLevel();
        // The crate is placed in both levels so the client has a block entity to receive the
        // server's data.
        for (Level in : new Level[] {level, client}) in.setBlock(A, TorchCannon.TNT_CRATE.get().defaultBlockState(), 3);
        var player = TestHost.player(new ServerPlayer(level), TorchCannon.DYNAMITE_BUNDLE_ITEM.get(), 16);
        // Nine clicks from a stack of 16 fill the crate's nine positions.
        for (int i = 0; i < 9; i++) TestHost.click(player, A, Direction.UP);
        Minecraft.getInstance().level = null;
        var out = draw(client, A); // the client's crate, as the server sent it
        // Doubled centres step x by 0.5 per column and y by 0.38 per row from 0.44. For example,
        // item 4 gives (1.0, 0.82, 1), the middle of the crate.
        for (int i = 0; i < 9; i++) assertArrayEquals(new float[] {.5f + i % 3 * .5f, .44f + i / 3 * .38f, 1}, item(out, i), 1e-5f);
        // Sneaking ties one to each face, centred 0.12 off it.
        player.setShiftKeyDown(true);
        for (var side : Direction.values()) {
            TestHost.click(player, A, side);
            // Each sneak-click ties the bundle into the neighbouring block, which is drawn here.
            var c = item(draw(A.relative(side)), 0);
            // (c - 1) is twice the offset from the block centre. Projected on the face normal,
            // -0.76 halves to 0.38 back toward crate A, which is 0.5 - 0.12 from the neighbour's
            // centre.
            assertEquals(-.76, (c[0] - 1) * side.getStepX() + (c[1] - 1) * side.getStepY() + (c[2] - 1) * side.getStepZ(), 1e-5);
        }
    }

    @Test
    void wireDrawnOnceByLesserCrateSags() {
        for (var p : new BlockPos[] {A, B}) {
            level.setBlock(p, TorchCannon.TNT_CRATE.get().defaultBlockState(), 3);
            var tag = new CompoundTag();
            // Each crate lists the other's packed position, so the link is held at both ends.
            tag.putLongArray("WireLinks", new long[] {(p == A ? B : A).asLong()});
            level.getBlockEntity(p).loadWithComponents(tag, HolderLookup.Provider.EMPTY);
        }
        // 16 pieces x 4 sides; mid-span 1.2 (12% of 10) below the ends (0.98), less half the width.
        var wire = draw(A).vertices(RenderType.solid());
        // 256 = 16 pieces × 4 sides × 4 vertices.
        assertEquals(256, wire.size());
        // 0.98 - 1.2 - 0.016 = -0.236, the lowest vertex relative to crate A's render origin.
        assertEquals(.98 - 1.2 - .016, wire.stream().mapToDouble(v -> v.y).min().getAsDouble(), 1e-4);
        assertEquals(0, draw(B).buffers.size()); // B defers while A is a crate
        level.setBlock(A, Blocks.AIR.defaultBlockState(), 3);
        // Once A is air, B draws the whole wire itself.
        assertEquals(256, draw(B).vertices(RenderType.solid()).size());
    }
}
