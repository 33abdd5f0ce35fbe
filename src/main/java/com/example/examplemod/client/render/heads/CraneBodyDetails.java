/*
 * Draws a crane head's body inside a block: the pose is turned so the model's up axis points along
 * the facing side, a yoke model is drawn widened in x and z by a recipe-based size, and then
 * pistons are stretched from fixed anchors to points swung by the pitch. The small pivot recipe
 * hands off to SmallPivotCraneMeshRenderer inside the same turned pose. Every push on the
 * PoseStack is popped on each return path, so the caller gets its pose back unchanged.
 */
package com.example.examplemod.client.render.heads;

import com.example.examplemod.TorchCannon;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class CraneBodyDetails {
    private CraneBodyDetails() {}

    /**
     * Four exact names give 1.0, and any other name is matched by suffix, so "crane_create_medium"
     * gives 1.1 and "crane_create_small" falls through to 0.8.
     */
    public static float size(String recipe) {
        return recipe.equals("crane") || recipe.equals("crane_small") || recipe.equals("crane_medium") || recipe.equals("crane_pivot_small") ? 1.0F : (recipe.endsWith("large") ? 1.4F : (recipe.endsWith("medium") ? 1.1F : 0.8F));
    }

    public static void render(String recipe,
                              Direction facing,
                              float pitch,
                              PoseStack pose,
                              MultiBufferSource buffers,
                              int light,
                              int overlay) {
        float scale = size(recipe);
        pose.pushPose();
        pose.translate(0.5D, 0.5D, 0.5D);
        pose.mulPose(orientation(facing));
        pose.translate(-0.5D, -0.5D, -0.5D);
        if (recipe.equals("crane_pivot_small")) {
            SmallPivotCraneMeshRenderer.render(pose, buffers, light, overlay, pitch);
            pose.popPose();
            return;
        }
        // The yoke is scaled about the block's vertical centre line, and the pop right after
        // drawing keeps that scale off the pistons, which apply it themselves.
        pose.pushPose();
        pose.translate(0.5D, 0.0D, 0.5D);
        pose.scale(scale, 1.0F, scale);
        pose.translate(-0.5D, 0.0D, -0.5D);
        boolean create = recipe.startsWith("crane_create_");
        Block yoke = create ? TorchCannon.CREATE_CRANE_YOKE_RENDER.get()
                : recipe.equals("crane_medium") ? TorchCannon.MEDIUM_CRANE_YOKE_RENDER.get()
                : TorchCannon.CRANE_YOKE_RENDER.get();
        draw(yoke, pose, buffers, light, overlay);
        pose.popPose();
        if (recipe.equals("crane_create_small")) {
            pose.popPose();
            return;
        }
        boolean normal = recipe.equals("crane") || recipe.equals("crane_small");
        boolean medium = recipe.equals("crane_medium");
        // Plain cranes get one centred piston, and every other recipe gets a pair at x = 0.5 ∓
        // 3/16, that is 0.3125 and 0.6875.
        float[] sides = normal ? new float[]{0.0F} : new float[]{-1.0F, 1.0F};
        for (float direction : sides) {
            float centreX = normal ? 0.5F : 0.5F + direction * (3.0F / 16.0F);
            Vector3f start = normal || medium ? new Vector3f(centreX, 0.140625F, -0.125F) : new Vector3f(centreX, 0.25F, 0.25F);
            // For a plain crane at pitch 0, end becomes (0.5, 0.625, -0.125) and start is (0.5,
            // 0.140625, -0.125), so delta points straight up with length 0.484375.
            Vector3f end = normal || medium ? new Vector3f(0.0F, -0.1875F, -1.03125F) : new Vector3f(0.0F, -0.1875F * scale, -0.3125F);
            end.rotateX((float) Math.toRadians(pitch))
                    .add(centreX, normal || medium ? 0.8125F : 0.5F, normal || medium ? 0.90625F : 0.5F);
            Vector3f delta = new Vector3f(end).sub(start);
            float length = delta.length();
            // Normalizing a zero vector would give NaN components, so a near-zero span is skipped.
            if (length < 0.001F) {
                continue;
            }
            pose.pushPose();
            pose.translate(start.x, start.y, start.z);
            // This turns the model's +Y onto the span, so parts drawn along Y and scaled by length
            // end at the end point.
            pose.mulPose(new Quaternionf().rotationTo(new Vector3f(0.0F, 1.0F, 0.0F), delta.normalize()));
            if (normal || medium) {
                renderSuppliedPiston(pose, buffers, light, overlay, length);
                pose.popPose();
                continue;
            }
            // The cylinder covers 68% of the span but no more than 0.3; a span of 0.4 gives 0.272,
            // and a span of 0.5 is capped at 0.3.
            float cylinder = Math.min(0.3F, length * 0.68F);
            pose.pushPose();
            pose.scale(scale, cylinder / 0.5625F, scale);
            draw(create ? TorchCannon.CREATE_CRANE_PISTON_CYLINDER_RENDER.get() : TorchCannon.CRANE_PISTON_CYLINDER_RENDER.get(), pose, buffers, light, overlay);
            pose.popPose();
            pose.scale(scale, length, scale);
            draw(create ? TorchCannon.CREATE_CRANE_PISTON_ROD_RENDER.get() : TorchCannon.CRANE_PISTON_ROD_RENDER.get(), pose, buffers, light, overlay);
            pose.popPose();
        }
        pose.popPose();
    }

    /**
     * Draws three sections from the same base, stretched to 68%, 84% and 100% of the span, with no
     * x or z scale.
     */
    private static void renderSuppliedPiston(PoseStack pose,
                                             MultiBufferSource buffers,
                                             int light,
                                             int overlay,
                                             float length) {
        Block[] parts = {
                TorchCannon.SUPPLIED_CRANE_PISTON_OUTER_RENDER.get(),
                TorchCannon.SUPPLIED_CRANE_PISTON_MIDDLE_RENDER.get(),
                TorchCannon.SUPPLIED_CRANE_PISTON_INNER_RENDER.get()
        };
        float[] reach = {0.68F, 0.84F, 1.0F};
        for (int index = 0; index < parts.length; index++) {
            pose.pushPose();
            pose.scale(1.0F, length * reach[index], 1.0F);
            draw(parts[index], pose, buffers, light, overlay);
            pose.popPose();
        }
    }

    private static void draw(Block block, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(block.defaultBlockState(), pose, buffers, light, overlay);
    }

    /**
     * DOWN flips the model a half turn about X. Each horizontal side first tips it a quarter turn
     * about X, then turns it about Y. The switch covers all six Direction constants.
     */
    public static Quaternionf orientation(Direction side) {
        return switch (side) {
            case DOWN -> new Quaternionf().rotateX((float) Math.PI);
            case NORTH -> new Quaternionf().rotateX((float) (Math.PI / 2.0D));
            case SOUTH -> new Quaternionf().rotateY((float) Math.PI).rotateX((float) (Math.PI / 2.0D));
            case WEST -> new Quaternionf().rotateY((float) (Math.PI / 2.0D)).rotateX((float) (Math.PI / 2.0D));
            case EAST -> new Quaternionf().rotateY((float) (-Math.PI / 2.0D)).rotateX((float) (Math.PI / 2.0D));
            case UP -> new Quaternionf();
        };
    }
}
