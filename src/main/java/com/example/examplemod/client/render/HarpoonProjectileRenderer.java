/*
 * Draws a harpoon entity as a stack of scaled block models, plus a rope that trails behind it
 * while it flies. Each frame picks a yaw and pitch, either from the stored stuck angles or from
 * the current motion. It then updates this entity's rope points in a weak map and draws them with
 * rope and knot partial models, before drawing the harpoon parts in the rotated pose. Rope state
 * lives only in this renderer and is discarded once the harpoon is anchored or cut loose.
 */
package com.example.examplemod.client.render;

import com.example.examplemod.entity.HarpoonProjectile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.simibubi.create.AllBlocks;

import dev.simulated_team.simulated.index.SimPartialModels;
import dev.simulated_team.simulated.util.SimMathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3d;

public final class HarpoonProjectileRenderer extends EntityRenderer<HarpoonProjectile> {
    /**
     * World-space rope points for each harpoon: index 0 is the rope origin and the last entry is
     * the current tail. Weak keys let an entry disappear once nothing else references its entity.
     */
    private final Map<HarpoonProjectile, List<Vec3>> flightTrails = new WeakHashMap<>();

    public HarpoonProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.22F;
    }

    @Override
    public void render(HarpoonProjectile harpoon, float entityYaw, float partialTicks, PoseStack pose,
            MultiBufferSource buffers, int light) {
        Vec3 motion = harpoon.getDeltaMovement();
        // Yaw follows horizontal velocity when its squared length exceeds 1e-6, otherwise the
        // interpolated entity rotation; e.g. motion (1, 0, 0) gives atan2(1, 0) = 90 degrees.
        float renderYaw = harpoon.isAnchored()
                ? harpoon.getStuckYaw()
                : motion.horizontalDistanceSqr() > 0.000001
                ? (float) (Mth.atan2(motion.x, motion.z) * Mth.RAD_TO_DEG)
                : Mth.rotLerp(partialTicks, harpoon.yRotO, harpoon.getYRot());
        // Pitch is the negated climb angle, so motion (1, 1, 0) gives -45 degrees.
        float renderPitch = harpoon.isAnchored()
                ? harpoon.getStuckPitch()
                : motion.lengthSqr() > 0.000001
                ? (float) (-Mth.atan2(motion.y, motion.horizontalDistance()) * Mth.RAD_TO_DEG)
                : Mth.lerp(partialTicks, harpoon.xRotO, harpoon.getXRot());

        if (!harpoon.isAnchored() && !harpoon.isCutLoose()) {
            Vec3 ropeOrigin = harpoon.getRopeOrigin();
            List<Vec3> trail = flightTrails.get(harpoon);
            // With no origin reported by the entity, the first stored point stands in so the rope
            // keeps drawing.
            if (ropeOrigin == null && trail != null && !trail.isEmpty()) {
                ropeOrigin = trail.get(0);
            }
            if (ropeOrigin != null) {
                Vec3 entityPos = harpoon.getPosition(partialTicks);
                // The rope's free end sits 1.3 blocks behind the harpoon along its flight direction.
                Vec3 tail = entityPos.subtract(harpoon.getFlightDirection().scale(1.3));
                if (trail == null) {
                    trail = new ArrayList<>();
                    trail.add(ropeOrigin);
                    flightTrails.put(harpoon, trail);
                }
                // The origin is rewritten every frame, so a moving origin drags the first point
                // with it.
                trail.set(0, ropeOrigin);
                if (trail.size() == 1) {
                    trail.add(tail);
                } else {
                    Vec3 secondToLast = trail.get(trail.size() - 2);
                    // 0.36 is 0.6 squared: a new point is kept only once the tail is at least 0.6
                    // blocks from the previous kept point; until then the last point just slides
                    // with the tail.
                    if (secondToLast.distanceToSqr(tail) >= 0.36) {
                        trail.add(tail);
                    } else {
                        trail.set(trail.size() - 1, tail);
                    }
                }
                // At most one point is added per frame, so removing one keeps the list at 300;
                // index 1 is the oldest kept point, and the origin at index 0 is never removed.
                if (trail.size() > 300) {
                    trail.remove(1);
                }
                renderAeronauticsRope(pose, buffers, trail, entityPos, light);
            }
        } else {
            flightTrails.remove(harpoon);
        }

        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees(renderYaw));
        pose.mulPose(Axis.XP.rotationDegrees(renderPitch));

        // After the rotation, local +Z is the flight direction; each box is centred at the given Z
        // offset along that axis.
        box(pose, buffers, Blocks.POLISHED_DEEPSLATE, 0.0, 0.0, -0.10, 0.11F, 0.11F, 2.25F, light);
        box(pose, buffers, Blocks.COPPER_BLOCK, 0.0, 0.0, 0.79, 0.19F, 0.19F, 0.14F, light);
        box(pose, buffers, Blocks.IRON_BLOCK, 0.0, 0.0, 1.08, 0.25F, 0.25F, 0.38F, light);
        box(pose, buffers, Blocks.IRON_BLOCK, 0.0, 0.0, 1.34, 0.16F, 0.16F, 0.25F, light);
        box(pose, buffers, Blocks.IRON_BLOCK, 0.0, 0.0, 1.53, 0.07F, 0.07F, 0.18F, light);

        // The two barbs mirror each other: offset +0.14 and -0.14 on X and yawed -32 and +32
        // degrees.
        pose.pushPose();
        pose.translate(0.14, 0.0, 1.0);
        pose.mulPose(Axis.YP.rotationDegrees(-32.0F));
        box(pose, buffers, Blocks.IRON_BLOCK, 0.0, 0.0, 0.0, 0.08F, 0.12F, 0.42F, light);
        pose.popPose();

        pose.pushPose();
        pose.translate(-0.14, 0.0, 1.0);
        pose.mulPose(Axis.YP.rotationDegrees(32.0F));
        box(pose, buffers, Blocks.IRON_BLOCK, 0.0, 0.0, 0.0, 0.08F, 0.12F, 0.42F, light);
        pose.popPose();

        box(pose, buffers, Blocks.COPPER_BLOCK, 0.0, 0.0, -1.13, 0.22F, 0.18F, 0.16F, light);
        box(pose, buffers, Blocks.DARK_OAK_PLANKS, 0.0, 0.0, -1.25, 0.14F, 0.14F, 0.13F, light);

        pose.popPose();
        super.render(harpoon, entityYaw, partialTicks, pose, buffers, light);
    }

    /**
     * Each consecutive pair of points becomes one segment: the rope model's +Y axis is rotated
     * onto the segment direction and stretched along Y by the segment length. Points are made
     * relative to entityPos because the pose is at the entity's origin.
     */
    private static void renderAeronauticsRope(PoseStack pose, MultiBufferSource buffers, List<Vec3> points,
            Vec3 entityPos, int light) {
        SuperByteBuffer rope = CachedBuffers.partialFacing(SimPartialModels.ROPE, AllBlocks.ROPE.getDefaultState(), Direction.NORTH);
        SuperByteBuffer knot = CachedBuffers.partialFacing(SimPartialModels.ROPE_KNOT, AllBlocks.ROPE.getDefaultState(), Direction.NORTH);
        VertexConsumer vertexConsumer = buffers.getBuffer(RenderType.solid());
        for (int i = 1; i < points.size(); i++) {
            Vec3 from = points.get(i - 1);
            Vec3 to = points.get(i);
            Vector3d direction = new Vector3d(to.x - from.x, to.y - from.y, to.z - from.z);
            double length = direction.length();
            // Near-zero segments are skipped, which also avoids dividing by a zero length when
            // normalising.
            if (length < 0.0001) {
                continue;
            }
            direction.div(length);
            Quaternionf orientation;
            // For downward segments the rotation starts from -Y; the extra half-turn about Z,
            // applied to the model first, flips its +Y onto -Y, so the model's +Y still ends along
            // the segment.
            if (direction.y < 0.0) {
                orientation = SimMathUtils.getQuaternionfFromVectorRotation(new Vector3d(0.0, -1.0, 0.0), direction)
                        .rotateZ(Mth.PI);
            } else {
                orientation = SimMathUtils.getQuaternionfFromVectorRotation(new Vector3d(0.0, 1.0, 0.0), direction);
            }
            pose.pushPose();
            pose.translate(from.x - entityPos.x, from.y - entityPos.y, from.z - entityPos.z);
            pose.mulPose(orientation);
            // Centres the unit model on the segment start; knots are drawn only from the second
            // segment on, so they sit at joints and never at the origin.
            pose.translate(-0.5, -0.5, -0.5);
            if (i > 1) {
                knot.light(light).renderInto(pose, vertexConsumer);
            }
            // Together with the earlier -0.5 this nets (-0.5, 0, -0.5), so the rope spans Y 0 to 1
            // from the start, and scaling Y by the length makes it reach the end point.
            pose.translate(0.0, 0.5, 0.0);
            pose.scale(1.0F, (float) length, 1.0F);
            rope.light(light).renderInto(pose, vertexConsumer);
            pose.popPose();
        }
    }

    /**
     * Scaling happens about the model's corner, so translating by half the size first centres the
     * box on (x, y, z); e.g. width 0.2 at x 0 spans -0.1 to 0.1.
     */
    private static void box(PoseStack pose, MultiBufferSource buffers, Block block, double x, double y, double z,
            float width, float height, float length, int light) {
        pose.pushPose();
        pose.translate(x - width / 2.0, y - height / 2.0, z - length / 2.0);
        pose.scale(width, height, length);
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(block.defaultBlockState(), pose, buffers, light,
                OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(HarpoonProjectile entity) {
        // Every part is a block model, so the block atlas is used.
        return InventoryMenu.BLOCK_ATLAS;
    }
}
