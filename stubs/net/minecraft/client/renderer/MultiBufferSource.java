// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.MultiBufferSource (only what this mod calls).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);
}
