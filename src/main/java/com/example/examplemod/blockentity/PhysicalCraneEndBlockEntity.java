package com.example.examplemod.blockentity;

import com.example.examplemod.TorchCannon;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.companion.math.JOMLConversion;
import dev.simulated_team.simulated.content.blocks.rope.RopeStrandHolderBehavior;
import dev.simulated_team.simulated.content.blocks.rope.RopeStrandHolderBlockEntity;
import dev.simulated_team.simulated.content.blocks.rope.strand.server.ServerRopeStrand;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

/** The far end of a physical hose or harpoon rope, held at its block centre. */
public class PhysicalCraneEndBlockEntity extends SmartBlockEntity implements RopeStrandHolderBlockEntity {
    // Set in addBehaviours, which the super constructor runs.
    private RopeStrandHolderBehavior ropeHolder;
    private @Nullable UUID followedNozzle;

    public PhysicalCraneEndBlockEntity(BlockPos pos, BlockState state) {
        super(TorchCannon.PHYSICAL_CRANE_END_BLOCK_ENTITY.get(), pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        behaviours.add(ropeHolder = new RopeStrandHolderBehavior(this));
    }

    /** Records the nozzle this end stands for; moving the end's body with it is Sable's part. */
    public void followFuelNozzle(UUID nozzle) {
        followedNozzle = nozzle;
        setChanged();
    }

    public RopeStrandHolderBehavior getRopeHolder() { return ropeHolder; }

    @Override public RopeStrandHolderBehavior getBehavior() { return ropeHolder; }

    @Override public Vec3 getAttachmentPoint(BlockPos pos, BlockState state) { return Vec3.atCenterOf(pos); }

    /**
     * Winds one point out (direction > 0) or in (< 0) at the rope's free end: the last point when
     * holder owns the rope, else the first. Out adds a point a block past it, along the end segment
     * (from the holder's centre for a single point, straight down on it); in never removes the last.
     */
    public static void windHarpoonRope(ServerLevel level, RopeStrandHolderBehavior holder, int direction) {
        ServerRopeStrand strand = holder.getAttachedStrand();
        if (strand == null || strand.getPoints().isEmpty() || direction == 0) return;
        List<Vector3d> points = strand.getPoints();
        boolean endIsFree = holder.ownsRope();
        int free = endIsFree ? points.size() - 1 : 0;
        if (direction < 0) {
            if (points.size() > 1) points.remove(free);
        } else {
            Vector3d tip = points.get(free);
            Vector3d from = points.size() > 1 ? points.get(endIsFree ? free - 1 : 1)
                    : JOMLConversion.toJOML(Vec3.atCenterOf(holder.blockEntity.getBlockPos()));
            Vector3d step = new Vector3d(tip).sub(from);
            if (step.lengthSquared() < 1.0E-6) step.set(0, -1, 0);
            else step.normalize();
            points.add(endIsFree ? points.size() : 0, step.add(tip));
        }
        strand.wakeUp();
        holder.blockEntity.setChanged();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        if (followedNozzle != null) tag.putUUID("FollowedNozzle", followedNozzle);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        followedNozzle = tag.hasUUID("FollowedNozzle") ? tag.getUUID("FollowedNozzle") : null;
    }
}
