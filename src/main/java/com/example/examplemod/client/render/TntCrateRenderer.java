/*
 * Renders a crate block entity in two steps. First it draws cables to linked crates and to any
 * player currently wiring it, each with a droop that grows with distance. Then it draws item
 * models for the contents, laid out according to which of three blocks hosts the entity. Cable
 * endpoints are computed in world space and shifted into block-local space by subtracting the
 * block's lower corner.
 */
package com.example.examplemod.client.render;

import com.example.examplemod.TorchCannon;
import com.example.examplemod.block.DynamiteBundleBlock;
import com.example.examplemod.block.DynamiteStickPileBlock;
import com.example.examplemod.blockentity.TntCrateBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class TntCrateRenderer implements BlockEntityRenderer<TntCrateBlockEntity> {
    private final ItemRenderer items;
    public TntCrateRenderer(BlockEntityRendererProvider.Context context) { this.items = context.getItemRenderer(); }
    /**
     * Together with off-screen rendering, a box inflated by 64 blocks keeps long cables from being
     * culled when the block itself is out of view.
     */
    @Override public AABB getRenderBoundingBox(TntCrateBlockEntity be){ return new AABB(be.getBlockPos()).inflate(64.0); }
    @Override public boolean shouldRenderOffScreen(TntCrateBlockEntity be){ return true; }
    @Override
    public void render(TntCrateBlockEntity be, float pt, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        if (be.getLevel() == null) return;
        // A wire between two crates is drawn only once, by the crate whose position is not the greater one.
        Vec3 start = be.wireStart();
        var origin = Vec3.atLowerCornerOf(be.getBlockPos());
        for (BlockPos linked : be.wireLinks()) {
            // If the partner position no longer holds a crate entity, this crate draws the wire
            // even when its own position is the greater one.
            if (linked.asLong() < be.getBlockPos().asLong() && be.getLevel().getBlockEntity(linked) instanceof TntCrateBlockEntity) continue;
            Vec3 end = Vec3.atCenterOf(linked).add(0, 0.48, 0);
            double distance = start.distanceTo(end);
            // Droop is 12% of the length clamped to 0.18 to 4.0: 10 blocks gives 1.2, 1 block
            // gives 0.18, and 40 blocks caps at 4.0.
            float droop = (float) Math.min(4.0, Math.max(0.18, distance * 0.12));
            CableRenderer.render(pose, buffers, start.subtract(origin), end.subtract(origin), 0.032f, droop, light, 0x3B281C);
        }
        if (be.wiringPlayer() != null) {
            Player player = be.getLevel().getPlayerByUUID(be.wiringPlayer());
            if (player != null) {
                // The loose end hangs 0.65 below the player's interpolated eye position.
                Vec3 end = player.getEyePosition(pt).add(0, -0.65, 0);
                double distance = start.distanceTo(end);
                float droop = (float) Math.min(4.0, Math.max(0.18, distance * 0.12));
                CableRenderer.render(pose, buffers, start.subtract(origin), end.subtract(origin), 0.032f, droop, light, 0x3B281C);
            }
        }
        BlockState state = be.getBlockState();
        if (state.is(TorchCannon.TNT_CRATE.get())) {
            // Bundles fill rows of three: i % 3 picks x 0.25, 0.5 or 0.75, and i / 3 lifts each
            // row by 0.19; e.g. i = 4 gives x 0.5, y 0.41.
            for (int i = 0; i < be.bundles(); i++) {
                pose.pushPose();
                pose.translate(0.25 + i % 3 * 0.25, 0.22 + i / 3 * 0.19, 0.5);
                pose.scale(0.22f, 0.22f, 0.22f);
                items.renderStatic(new ItemStack(TorchCannon.DYNAMITE_BUNDLE_ITEM.get()), ItemDisplayContext.FIXED, light, overlay, pose, buffers, be.getLevel(), (int) (be.getBlockPos().asLong() + i * 31));
                pose.popPose();
            }
        } else if (state.is(TorchCannon.DYNAMITE_STICK_PILE.get())) {
            pose.pushPose();
            orient(pose, state.getValue(DynamiteStickPileBlock.FACING));
            // Sticks use the same three-wide grid in the oriented frame and are turned 90 degrees
            // about Z so they lie on their side.
            for (int i = 0; i < state.getValue(DynamiteStickPileBlock.COUNT); i++) {
                pose.pushPose(); pose.translate(0.25 + i % 3 * 0.25, 0.09 + i / 3 * 0.16, 0.5); pose.mulPose(Axis.ZP.rotationDegrees(90)); pose.scale(0.34f, 0.34f, 0.34f);
                items.renderStatic(new ItemStack(TorchCannon.DYNAMITE_STICK.get()), ItemDisplayContext.FIXED, light, overlay, pose, buffers, be.getLevel(), i); pose.popPose();
            }
            pose.popPose();
        } else if (state.is(TorchCannon.DYNAMITE_BUNDLE.get())) {
            pose.pushPose(); orient(pose, state.getValue(DynamiteBundleBlock.FACING));
            int count = state.getValue(DynamiteBundleBlock.COUNT);
            // Bundles sit in a single row at x 0.25 + 0.25 * i.
            for (int i = 0; i < count; i++) { pose.pushPose(); pose.translate(0.25 + i * 0.25, 0.12, 0.5); pose.scale(0.3f, 0.3f, 0.3f); items.renderStatic(new ItemStack(TorchCannon.DYNAMITE_BUNDLE_ITEM.get()), ItemDisplayContext.FIXED, light, overlay, pose, buffers, be.getLevel(), i); pose.popPose(); }
            pose.popPose();
        }
    }
    /**
     * Rotates about the block centre so the contents face away from the support face; DOWN falls
     * to the default branch and leaves the frame unchanged.
     */
    private static void orient(PoseStack pose, Direction support) { pose.translate(.5,.5,.5); switch(support){case UP->pose.mulPose(Axis.XP.rotationDegrees(180)); case NORTH->pose.mulPose(Axis.XP.rotationDegrees(90)); case SOUTH->pose.mulPose(Axis.XP.rotationDegrees(-90)); case WEST->pose.mulPose(Axis.ZP.rotationDegrees(-90)); case EAST->pose.mulPose(Axis.ZP.rotationDegrees(90)); default->{} } pose.translate(-.5,-.5,-.5); }
}
