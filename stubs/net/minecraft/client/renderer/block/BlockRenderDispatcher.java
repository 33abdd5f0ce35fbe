// Stand-in for Minecraft 1.21.1's BlockRenderDispatcher.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

public class BlockRenderDispatcher {
    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
            int packedOverlay) {
        // Ignores the state and writes a white unit cube to the solid buffer, whereas Minecraft
        // renders the block's own model.
        box(bufferSource.getBuffer(RenderType.solid()), poseStack.last(), new float[] {0, 0, 0}, new float[] {1, 1, 1},
                packedLight, packedOverlay);
    }

    /** Host: a box of 24 white vertices through the pose. */
    public static void box(VertexConsumer out, PoseStack.Pose pose, float[] min, float[] max, int light, int overlay) {
        for (int axis = 0; axis < 3; axis++) {
            int u = (axis + 1) % 3, v = (axis + 2) % 3;
            for (int side = 0; side < 2; side++) {
                float[] n = new float[3];
                n[axis] = side * 2 - 1;
                Vector3f normal = pose.normal().transform(new Vector3f(n[0], n[1], n[2])).normalize();
                for (int i = 0; i < 4; i++) {
                    int corner = side == 1 ? i : 3 - i;
                    boolean atU = corner == 1 || corner == 2, atV = corner >= 2;
                    float[] p = new float[3];
                    p[axis] = side == 1 ? max[axis] : min[axis];
                    p[u] = atU ? max[u] : min[u];
                    p[v] = atV ? max[v] : min[v];
                    out.addVertex(pose.pose(), p[0], p[1], p[2]).setColor(255, 255, 255, 255)
                            .setUv(atU ? 1 : 0, atV ? 1 : 0).setOverlay(overlay).setLight(light)
                            .setNormal(normal.x, normal.y, normal.z);
                }
            }
        }
    }
}
