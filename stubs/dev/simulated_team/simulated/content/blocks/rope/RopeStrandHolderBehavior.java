// Stand-in for Simulated's RopeStrandHolderBehavior.
package dev.simulated_team.simulated.content.blocks.rope;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.companion.math.JOMLConversion;
import dev.simulated_team.simulated.content.blocks.rope.strand.server.ServerRopeStrand;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

/** The holder that creates the rope owns it and saves its points. */
public class RopeStrandHolderBehavior extends BlockEntityBehaviour {
    private final BlockEntity holder;
    private ServerRopeStrand strand;
    private boolean owner;
    private RopeStrandHolderBehavior partner;

    public RopeStrandHolderBehavior(BlockEntity holder) {
        super(holder instanceof SmartBlockEntity smart ? smart : null);
        this.holder = holder;
    }

    public boolean createRope(RopeStrandHolderBehavior other, boolean simulate) {
        if (other == null || other == this || isAttached() || other.isAttached()) return false;
        if (simulate) return true;
        ServerRopeStrand rope = new ServerRopeStrand();
        Vector3d start = JOMLConversion.toJOML(getAttachmentPoint()), end = JOMLConversion.toJOML(other.getAttachmentPoint());
        int segments = Math.max(1, (int) Math.ceil(start.distance(end)));
        for (int i = 0; i <= segments; i++) rope.getPoints().add(new Vector3d(start).lerp(end, (double) i / segments));
        attach(rope, true, other);
        other.attach(rope, false, this);
        return true;
    }

    private void attach(ServerRopeStrand rope, boolean owns, RopeStrandHolderBehavior other) {
        strand = rope;
        owner = owns;
        partner = other;
        holder.setChanged();
    }

    public boolean isAttached() { return strand != null; }

    public boolean ownsRope() { return strand != null && owner; }

    public ServerRopeStrand getAttachedStrand() { return strand; }

    public ServerRopeStrand getOwnedStrand() { return owner ? strand : null; }

    public ServerRopeStrand getClientStrand() { return strand; }

    public Vec3 getAttachmentPoint() {
        return ((RopeStrandHolderBlockEntity) holder).getAttachmentPoint(holder.getBlockPos(), holder.getBlockState());
    }

    public void destroyRope(Player player, Vec3 dropPosition, boolean dropItem) {
        if (partner != null) partner.attach(null, false, null);
        attach(null, false, null);
    }

    public void detachRope() {
        if (partner != null) partner.partner = null;
        attach(null, false, null);
    }

    @Override
    public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        if (!ownsRope()) return;
        List<Vector3d> points = strand.getPoints();
        long[] raw = new long[points.size() * 3];
        for (int i = 0; i < raw.length; i++) raw[i] = Double.doubleToLongBits(points.get(i / 3).get(i % 3));
        nbt.putLongArray("RopePoints", raw);
        nbt.putDouble("RopeExtension", strand.getExtension());
    }

    @Override
    public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        if (!nbt.contains("RopePoints")) {
            if (owner) strand = null;
            return;
        }
        strand = new ServerRopeStrand();
        owner = true;
        long[] raw = nbt.getLongArray("RopePoints");
        for (int i = 0; i + 2 < raw.length; i += 3)
            strand.getPoints().add(new Vector3d(Double.longBitsToDouble(raw[i]), Double.longBitsToDouble(raw[i + 1]), Double.longBitsToDouble(raw[i + 2])));
        strand.setExtension(nbt.getDouble("RopeExtension"));
    }
}
