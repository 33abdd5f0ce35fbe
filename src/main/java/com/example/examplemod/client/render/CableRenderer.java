package com.example.examplemod.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Draws a cable hanging between two points as a square tube of straight pieces. Points are in the
 * pose's space, for example relative to the block corner of a block entity renderer.
 */
public final class CableRenderer {
    private static final int SEGMENTS = 16;

    private CableRenderer() {}

    /**
     * The cable follows a parabola that hangs droop below the straight line at mid-span and meets
     * it at both ends. For example, droop 1.2 lowers the quarter points by 0.9. The colour is
     * 0xRRGGBB, and thickness is the full width of the tube.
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
        // The whole cable hangs in one upright plane, so its sideways axis is the same everywhere.
        // A vertical cable has none from the cross product, so X is used.
        Vector3f side = new Vector3f((float) (end.x - start.x), 0.0F, (float) (end.z - start.z)).cross(0.0F, 1.0F, 0.0F);
        if (side.lengthSquared() < 1.0E-8F) {
            side.set(1.0F, 0.0F, 0.0F);
        }
        side.normalize();
        // Each point's up axis is square to the local direction, so neighbouring pieces share their
        // end corners and the tube has no gaps at the bends.
        Vector3f[] ups = new Vector3f[SEGMENTS + 1];
        for (int i = 0; i <= SEGMENTS; i++) {
            Vector3f along = new Vector3f(points[Math.min(i + 1, SEGMENTS)]).sub(points[Math.max(i - 1, 0)]);
            ups[i] = new Vector3f(side).cross(along).normalize();
        }
        VertexConsumer out = buffers.getBuffer(RenderType.solid());
        Matrix4f matrix = pose.last().pose();
        float half = thickness / 2.0F;
        for (int i = 0; i < SEGMENTS; i++) {
            // Four faces around the tube: up, -side, down, +side. Each runs between two corners,
            // and this order winds it counter-clockwise seen from outside.
            for (int face = 0; face < 4; face++) {
                float[] a = corner(face);
                float[] b = corner(face + 1);
                Vector3f normal = new Vector3f(side).mul(a[0] + b[0]).add(new Vector3f(ups[i]).mul(a[1] + b[1]))
                        .normalize();
                vertex(out, matrix, points[i], side, ups[i], a, half, normal, light, rgb);
                vertex(out, matrix, points[i + 1], side, ups[i + 1], a, half, normal, light, rgb);
                vertex(out, matrix, points[i + 1], side, ups[i + 1], b, half, normal, light, rgb);
                vertex(out, matrix, points[i], side, ups[i], b, half, normal, light, rgb);
            }
        }
    }

    /**
     * Corner offsets in (side, up) units, going around the tube: (1, 1), (-1, 1), (-1, -1), (1, -1).
     */
    private static float[] corner(int index) {
        int k = index % 4;
        return new float[] {k == 0 || k == 3 ? 1.0F : -1.0F, k < 2 ? 1.0F : -1.0F};
    }

    private static void vertex(VertexConsumer out, Matrix4f matrix, Vector3f centre, Vector3f side, Vector3f up,
                               float[] corner, float half, Vector3f normal, int light, int rgb) {
        out.addVertex(matrix,
                        centre.x + (side.x * corner[0] + up.x * corner[1]) * half,
                        centre.y + (side.y * corner[0] + up.y * corner[1]) * half,
                        centre.z + (side.z * corner[0] + up.z * corner[1]) * half)
                .setColor(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF, 255)
                .setUv(0.0F, 0.0F)
                .setLight(light)
                .setNormal(normal.x, normal.y, normal.z);
    }
}
