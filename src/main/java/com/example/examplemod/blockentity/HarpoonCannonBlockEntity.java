package com.example.examplemod.blockentity;

import com.example.examplemod.TorchCannon;
import com.example.examplemod.block.HarpoonCannonBlock;
import com.example.examplemod.entity.HarpoonProjectile;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.api.physics.object.rope.RopeHandle;
import dev.ryanhcode.sable.companion.math.JOMLConversion;
import dev.simulated_team.simulated.content.blocks.rope.RopeStrandHolderBehavior;
import dev.simulated_team.simulated.content.blocks.rope.RopeStrandHolderBlockEntity;
import dev.simulated_team.simulated.content.blocks.rope.strand.server.ServerRopeStrand;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Harpoon cannon: keeps the rope and the id of the one harpoon it has out. The rope runs from the
 * drum through the points the flying harpoon leaves behind.
 */
public class HarpoonCannonBlockEntity extends SmartBlockEntity implements RopeStrandHolderBlockEntity {
    /** Handed to each harpoon, which clamps it to 8..150. */
    private static final double ROPE_LENGTH = 128;
    /** Blocks per tick. */
    private static final double LAUNCH_SPEED = 2.0;

    // Set in addBehaviours, which the super constructor runs.
    private RopeStrandHolderBehavior rope;
    private @Nullable UUID harpoon;
    // Where anchorHarpoon fixed the rope's end; settling keeps it as the last point.
    private @Nullable Vec3 anchoredEnd;

    public HarpoonCannonBlockEntity(BlockPos pos, BlockState state) {
        super(TorchCannon.HARPOON_CANNON_BLOCK_ENTITY.get(), pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        behaviours.add(rope = new RopeStrandHolderBehavior(this));
    }

    /**
     * 0.8 from the centre along FACING, outside the front face, so a harpoon does not hit its own
     * cannon. For example, (1.3,64.5,0.5) for a cannon at (0,64,0) facing east.
     */
    public Vec3 getDrumPosition() {
        return Vec3.atCenterOf(worldPosition).add(Vec3.atLowerCornerOf(facing().getNormal()).scale(0.8));
    }

    private Direction facing() { return getBlockState().getValue(HarpoonCannonBlock.FACING); }

    @Override public Vec3 getAttachmentPoint(BlockPos pos, BlockState state) { return getDrumPosition(); }

    @Override public RopeStrandHolderBehavior getBehavior() { return rope; }

    /** Firing makes the strand. */
    public boolean hasPhysicalRope() { return rope.getOwnedStrand() != null; }

    /** Extends the rope with a point the flying harpoon passed. */
    public void addFlightRopePoint(Vec3 point) {
        ServerRopeStrand strand = rope.getOwnedStrand();
        if (strand == null) return;
        strand.getPoints().add(JOMLConversion.toJOML(point));
        setChanged();
    }

    /** Lays the rope along the flight path (drum first), ending at the anchored point if any. */
    public void settleRopeAlongFlightPath(List<Vec3> path) {
        ServerRopeStrand strand = rope.getOwnedStrand();
        if (strand == null) return;
        strand.getPoints().clear();
        for (Vec3 point : path) strand.getPoints().add(JOMLConversion.toJOML(point));
        if (anchoredEnd != null) strand.getPoints().add(JOMLConversion.toJOML(anchoredEnd));
        strand.wakeUp();
        changed();
    }

    /** Fixes the rope's end at the hit; false with no rope out. */
    public boolean anchorHarpoon(ServerLevel level, BlockHitResult hit) {
        if (!anchorRope(rope, hit)) return false;
        anchoredEnd = hit.getLocation();
        changed();
        return true;
    }

    /** Reeled home: the rope is wound up and the cannon may fire again. */
    public void recovered() { releasedHarpoon(); }

    /** Missed or lost: the rope is cut and the cannon may fire again. */
    public void releasedHarpoon() {
        dropRope(rope);
        harpoon = null;
        anchoredEnd = null;
        changed();
    }

    /** See useHarpoonHost; a new shot or a cut forgets the old anchor. */
    public void use(Player player, ItemStack stack) {
        UUID before = harpoon;
        harpoon = useHarpoonHost(level, worldPosition, rope, getDrumPosition(),
                Vec3.atLowerCornerOf(facing().getNormal()), harpoon, player, stack);
        if (harpoon == null || !harpoon.equals(before)) anchoredEnd = null;
        changed();
    }

    /**
     * Shared by the harpoon cannon and a harpoon flare mount; only the server acts. A harpoon in hand
     * fires one from the drum along direction unless one is still out, and makes the rope at once
     * (the held launch flies on its fourth tick); creative keeps the item. An empty hand reels in,
     * or cuts the rope when sneaking. Returns the id of the harpoon out afterwards, or null.
     */
    static @Nullable UUID useHarpoonHost(Level level, BlockPos host, RopeStrandHolderBehavior rope, Vec3 drum, Vec3 direction,
            @Nullable UUID harpoonId, Player player, ItemStack stack) {
        if (!(level instanceof ServerLevel server)) return harpoonId;
        HarpoonProjectile out = harpoonId != null && server.getEntity(harpoonId) instanceof HarpoonProjectile found
                && !found.isRemoved() && !found.isCutLoose() ? found : null;
        if (stack.is(TorchCannon.HARPOON.get())) {
            if (out != null) return harpoonId;
            HarpoonProjectile fired = new HarpoonProjectile(server, drum.x, drum.y, drum.z, host, ROPE_LENGTH);
            fired.armLaunch(direction.scale(LAUNCH_SPEED));
            if (!server.addFreshEntity(fired)) return null;
            if (!player.getAbilities().instabuild) stack.shrink(1);
            // The far end is an anchor that is not in the world. Only the drum point is kept; the
            // flight adds the rest.
            dropRope(rope);
            PhysicalCraneEndBlockEntity end = new PhysicalCraneEndBlockEntity(BlockPos.containing(drum),
                    TorchCannon.PHYSICAL_HARPOON_ANCHOR.get().defaultBlockState());
            if (rope.createRope(end.getRopeHolder(), false)) {
                List<?> points = rope.getOwnedStrand().getPoints();
                points.subList(1, points.size()).clear();
            }
            return fired.getUUID();
        }
        if (out == null) return null;
        if (player.isShiftKeyDown()) {
            out.cutRope();
            dropRope(rope);
            return null;
        }
        out.setWinchMode(-1);
        return harpoonId;
    }

    /** Moves the rope's end to the hit; false with no rope out. */
    static boolean anchorRope(RopeStrandHolderBehavior rope, BlockHitResult hit) {
        ServerRopeStrand strand = rope.getOwnedStrand();
        if (strand == null) return false;
        strand.setAttachment(RopeHandle.AttachmentPoint.END, JOMLConversion.toJOML(hit.getLocation()), null);
        return true;
    }

    static void dropRope(RopeStrandHolderBehavior rope) {
        if (rope.isAttached()) rope.destroyRope(null, rope.getAttachmentPoint(), false);
    }

    private void changed() { setChanged(); sendData(); }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        if (harpoon != null) tag.putUUID("Harpoon", harpoon);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        harpoon = tag.hasUUID("Harpoon") ? tag.getUUID("Harpoon") : null;
    }
}
