// Stand-in for Minecraft 1.21.1's ItemRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ItemRenderer {
    /** A unit cube in the item texture's type. */
    public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int packedLight, int packedOverlay,
            PoseStack poseStack, MultiBufferSource bufferSource, @Nullable Level level, int seed) {
        if (stack.isEmpty()) return;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/item/" + id.getPath() + ".png");
        // Writes one centred unit cube with the item's texture instead of Minecraft's item model,
        // and ignores the display context, level and seed.
        BlockRenderDispatcher.box(bufferSource.getBuffer(RenderType.entityCutoutNoCull(texture)), poseStack.last(),
                new float[] {-0.5F, -0.5F, -0.5F}, new float[] {0.5F, 0.5F, 0.5F}, packedLight, packedOverlay);
    }
}
