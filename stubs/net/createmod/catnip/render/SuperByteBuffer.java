// Stand-in for Catnip's SuperByteBuffer.
package net.createmod.catnip.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;

import org.joml.Quaternionf;

public class SuperByteBuffer {
    private final PartialModel model;
    private final Quaternionf facing;
    private int light;

    SuperByteBuffer(PartialModel model, Quaternionf facing) { this.model = model; this.facing = facing; }

    public SuperByteBuffer light(int light) { this.light = light; return this; }

    /**
     * Draws only a white axis-aligned box over the model's from and to bounds, unlike Catnip,
     * which writes the model's baked quads.
     */
    public void renderInto(PoseStack pose, VertexConsumer consumer) {
        pose.pushPose();
        pose.translate(0.5F, 0.5F, 0.5F);
        pose.mulPose(facing);
        pose.translate(-0.5F, -0.5F, -0.5F);
        BlockRenderDispatcher.box(consumer, pose.last(), model.from(), model.to(), light, OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }
}
