/*
 * Renders crane head details for named recipes with CraneBodyDetails.render and inspects the
 * recorded vertices. The tests check the box count and yoke width of each recipe, how a small
 * pivot crane's mesh moves when pitched from 0 to 90, and that a mesh file failing part-way still
 * draws what was read before the failure.
 */
package com.example.examplemod.client.render.heads;

import static net.minecraft.core.Direction.UP;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import java.nio.file.*;
import java.util.Map;
import net.minecraft.client.renderer.*;
import net.neoforged.fml.ModLoader;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class CraneBodyDetailsTest {
    static { ModLoader.load(); }

    static RecordingBufferSource draw(String recipe, float pitch) {
        var out = new RecordingBufferSource();
        CraneBodyDetails.render(recipe, UP, pitch, new PoseStack(), out, 15, 0);
        return out;
    }

    @Test
    void eachRecipeDrawsItsYokeAndPistons() {
        // recipe: boxes, 10 x yoke width
        Map.of("crane", "4 10", "crane_medium", "7 10", "crane_create_small", "1 8", "crane_create_medium", "5 11",
                "crane_large", "5 14").forEach((recipe, e) -> {
            var v = draw(recipe, 30).vertices(RenderType.solid());
            // The x gap between vertices 0 and 4, times 10 and rounded, is the yoke width. So "7
            // 10" for crane_medium means 7 boxes and a yoke 1.0 wide.
            assertEquals(e, v.size() / 24 + " " + Math.round(10 * (v.get(4).x - v.get(0).x)), recipe);
        });
    }

    @Test
    void meshTurns11To17AndStretches7To10() {
        var flat = draw("crane_pivot_small", 0).buffers;
        var up = draw("crane_pivot_small", 90).buffers;
        int[] counts = new int[3]; // still, turned about the shaft, other
        flat.forEach((type, rec) -> {
            for (int i = 0; i < rec.vertices.size(); i++) {
                var a = rec.vertices.get(i);
                var b = up.get(type).vertices.get(i);
                // Rotates the flat vertex 90 degrees about the x axis through y 0.75, z 0.78125 to
                // predict where a vertex turned about the shaft lands.
                var turned = new Vector3f(a.x, a.y - .75f, a.z - .78125f).rotateX((float) Math.PI / 2).add(0, .75f, .78125f);
                // Each vertex counts as unmoved, exactly turned, or moved some other way, which
                // here means stretched.
                counts[a.x == b.x && a.y == b.y && a.z == b.z ? 0 : turned.distance(b.x, b.y, b.z) < 1e-4 ? 1 : 2]++;
            }
        });
        // Element 0 is a mesh of a quad and a triangle (three quads), 1..17 cubes.
        assertArrayEquals(new int[] {12 + 6 * 24, 7 * 24, 4 * 24}, counts);
    }

    @Test
    void meshFailingPartWayKeepsWhatWasRead() throws Exception {
        // A broken file in the test classes (first on the class path): a cube, then no type.
        var file = Path.of(getClass().getProtectionDomain().getCodeSource().getLocation().toURI()).resolve("assets/torchcannon/models/source/small_crain_head.mesh.json");
        var mesh = SmallPivotCraneMeshRenderer.class.getDeclaredField("mesh");
        mesh.setAccessible(true);
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"elements\":[{\"type\":\"cube\",\"from\":[0,0,0],\"to\":[1,1,1]},{}]}");
        try {
            // Clearing the static mesh field makes the renderer read the broken file on its next
            // draw.
            mesh.set(null, null);
            // 24 vertices are the one cube read before the element with no type.
            assertEquals(24, draw("crane_pivot_small", 0).buffers.values().iterator().next().vertices.size());
        } finally {
            Files.delete(file);
            // The field is cleared again after the file is deleted, so later draws reload the real
            // mesh.
            mesh.set(null, null);
        }
    }
}
