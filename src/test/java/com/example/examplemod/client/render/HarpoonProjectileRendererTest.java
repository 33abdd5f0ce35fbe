/*
 * Renders a client-side harpoon through its registered entity renderer into a recording buffer and
 * checks the solid-layer boxes: how many there are and where chosen faces are centred. Each box is
 * 24 vertices, six faces of four, so box counts are vertex counts divided by 24. The instance
 * initialiser puts a harpoon cannon at the host position the harpoon was built with and gives the
 * harpoon an eastward speed, so the rope has a drum to start from.
 */
package com.example.examplemod.client.render;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.TorchCannon;
import com.example.examplemod.entity.HarpoonProjectile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexRecorder.Vertex;
import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import org.junit.jupiter.api.Test;

class HarpoonProjectileRendererTest {
    static { ModLoader.load(); }
    final HarpoonProjectile h = new HarpoonProjectile(new ClientLevel(), 3, .5, .5, BlockPos.ZERO.above(), 40);

    {
        h.level().setBlock(BlockPos.ZERO.above(), TorchCannon.HARPOON_CANNON.get().defaultBlockState(), 3);
        h.setDeltaMovement(new Vec3(.6, 0, 0));
        h.setYRot(90); // east, as launched
    }

    List<Vertex> draw() {
        var out = new RecordingBufferSource();
        ((EntityRenderer<HarpoonProjectile>) EntityRenderersEvent.ENTITY_RENDERERS.get(h.getType())).render(h, 0, 1, new PoseStack(), out, 15);
        return out.vertices(RenderType.solid());
    }

    // The box face from vertex i (-X, +X, -Y, +Y, -Z, +Z) is centred on p.
    void at(Vec3 p, List<Vertex> v, int i) {
        p = p.subtract(h.position());
        // Subtracting the harpoon's position makes p renderer-local. Subtracting a quarter of each
        // of the four corners then leaves p minus the face centre, which must have length zero.
        for (var x : v.subList(i, i + 4)) p = p.add(-x.x / 4., -x.y / 4., -x.z / 4.);
        assertEquals(0, p.length(), 1e-4);
    }

    @Test
    void drawsRopeFromDrumAndShaftAlongFlight() {
        var v = draw();
        assertEquals(10 * 24, v.size());
        // Vertex 8 begins box 0's third face and vertex 12 its fourth, so box 0, the rope, spans
        // from the drum to the free end. Vertex 44 is the last face of box 1.
        at(h.getRopeOrigin(), v, 8);
        at(h.position().add(-1.3, 0, 0), v, 12); // free end, behind
        at(h.position().add(1.025, 0, 0), v, 44); // shaft tip
    }

    @Test
    void trailBendsCapsAndGoesWhenAnchoredOrCut() {
        // 9 boxes + ropes + knots: 2, 3, 3 (the end slides), 4 points
        for (int boxes : new int[] {10, 12, 12, 14}) {
            // The count is 9 + (points - 1) ropes + (points - 2) knots. For example, 3 points give
            // 9 + 2 + 1 = 12 boxes.
            assertEquals(boxes, draw().size() / 24);
            h.setPos(h.getX() + .25, .5, .5);
        }
        List<Vertex> v = null;
        for (int i = 0; i < 300; i++) {
            h.setPos(5 + i, .5, .5);
            v = draw();
        }
        // 299 ropes and 298 knots mean the trail holds 300 points after 300 one-block jumps.
        assertEquals(9 + 299 + 298, v.size() / 24);
        at(h.getRopeOrigin(), v, 8);
        var tag = h.saveWithoutId(new CompoundTag());
        // Flipping Anchored in a saved tag and reloading reaches the anchored state without a
        // wall.
        tag.putBoolean("Anchored", true);
        tag.putFloat("StuckYaw", -90);
        h.load(tag);
        v = draw();
        assertEquals(9 * 24, v.size());
        // Vertex 20 is box 0's last face. With StuckYaw -90 the tip sits 1.025 west, the mirror of
        // the eastward 1.025 in the first test.
        at(h.position().add(-1.025, 0, 0), v, 20); // stuck yaw
        tag.putBoolean("Anchored", false);
        h.load(tag);
        assertEquals(10 * 24, draw().size()); // a fresh trail
        // After cutRope, only the harpoon's own 9 boxes are drawn.
        h.cutRope();
        assertEquals(9 * 24, draw().size());
    }
}
