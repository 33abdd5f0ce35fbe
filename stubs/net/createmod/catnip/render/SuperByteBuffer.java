// Stand-in for Catnip's net.createmod.catnip.render.SuperByteBuffer: a partial model's box with a light value.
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

    SuperByteBuffer(PartialModel model, Quaternionf facing) {
        this.model = model;
        this.facing = facing;
    }

    public SuperByteBuffer light(int light) {
        this.light = light;
        return this;
    }

    /** Draws the box through the pose, turned about the block centre to its facing. */
    public void renderInto(PoseStack pose, VertexConsumer consumer) {
        pose.pushPose();
        pose.translate(0.5F, 0.5F, 0.5F);
        pose.mulPose(facing);
        pose.translate(-0.5F, -0.5F, -0.5F);
        BlockRenderDispatcher.box(consumer, pose.last(), model.from(), model.to(), light, OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }
}
