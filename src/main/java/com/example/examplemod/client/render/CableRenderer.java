package com.example.examplemod.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Draws a cable hanging between two points as a square tube of straight pieces, in the pose's
 * space (for example relative to a block entity renderer's block corner).
 */
public final class CableRenderer {
    private static final int SEGMENTS = 16;

    private CableRenderer() {}

    /**
     * The cable follows a parabola droop below the straight line at mid-span; droop 1.2 lowers the
     * quarter points by 0.9. thickness is the tube's full width and rgb is 0xRRGGBB.
     */
    public static void render(PoseStack pose, MultiBufferSource buffers, Vec3 start, Vec3 end,
                              float thickness, float droop, int light, int rgb) {
        Vector3f[] points = new Vector3f[SEGMENTS + 1];
        for (int i = 0; i <= SEGMENTS; i++) {
            float t = i / (float) SEGMENTS;
            points[i] = new Vector3f((float) (start.x + (end.x - start.x) * t),
                    (float) (start.y + (end.y - start.y) * t - droop * 4.0F * t * (1.0F - t)),
                    (float) (start.z + (end.z - start.z) * t));
        }
        // The cable hangs in one upright plane, so one sideways axis serves it all (X when vertical).
        Vector3f side = new Vector3f((float) (end.x - start.x), 0.0F, (float) (end.z - start.z)).cross(0.0F, 1.0F, 0.0F);
        if (side.lengthSquared() < 1.0E-8F) side.set(1.0F, 0.0F, 0.0F);
        side.normalize();
        // Each point's up axis is square to the local direction, so pieces share corners at bends.
        Vector3f[] ups = new Vector3f[SEGMENTS + 1];
        for (int i = 0; i <= SEGMENTS; i++) {
            Vector3f along = new Vector3f(points[Math.min(i + 1, SEGMENTS)]).sub(points[Math.max(i - 1, 0)]);
            ups[i] = new Vector3f(side).cross(along).normalize();
        }
        VertexConsumer out = buffers.getBuffer(RenderType.solid());
        Matrix4f matrix = pose.last().pose();
        float half = thickness / 2.0F;
        for (int i = 0; i < SEGMENTS; i++) {
            // Faces up, -side, down, +side, each wound counter-clockwise seen from outside.
            for (int face = 0; face < 4; face++) {
                float[] a = corner(face), b = corner(face + 1);
                Vector3f normal = new Vector3f(side).mul(a[0] + b[0]).add(new Vector3f(ups[i]).mul(a[1] + b[1])).normalize();
                for (int v = 0; v < 4; v++) {
                    int p = v == 1 || v == 2 ? i + 1 : i;
                    float[] c = v < 2 ? a : b;
                    out.addVertex(matrix,
                                    points[p].x + (side.x * c[0] + ups[p].x * c[1]) * half,
                                    points[p].y + (side.y * c[0] + ups[p].y * c[1]) * half,
                                    points[p].z + (side.z * c[0] + ups[p].z * c[1]) * half)
                            .setColor(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF, 255)
                            .setUv(0.0F, 0.0F)
                            .setLight(light)
                            .setNormal(normal.x, normal.y, normal.z);
                }
            }
        }
    }

    /** Corner offsets in (side, up) units around the tube: (1, 1), (-1, 1), (-1, -1), (1, -1). */
    private static float[] corner(int index) {
        int k = index % 4;
        return new float[] {k == 0 || k == 3 ? 1.0F : -1.0F, k < 2 ? 1.0F : -1.0F};
    }
}
