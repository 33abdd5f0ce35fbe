/*
 * Tethered projectile that holds its launch until the host cannon's physical rope exists. It then
 * flies under its own gravity, sampling its path into that rope, and anchors on a block or entity
 * hit. Each server tick it finds the drum on the host block entity, a harpoon cannon or signal
 * flare mount, and shifts the paid-out length by the winch mode. When the drum distance exceeds
 * the payout, it pulls the attached entity, or itself if unanchored, toward the drum. Reeled
 * within 1.15 blocks, it is discarded. An unanchored shot reaching full length is released and
 * cut. syncRopeState copies server fields into synced data, which client getters read.
 */
package com.example.examplemod.entity;

import com.example.examplemod.TorchCannon;
import com.example.examplemod.blockentity.HarpoonCannonBlockEntity;
import com.example.examplemod.blockentity.SignalFlareCannonBlockEntity;

import dev.ryanhcode.sable.Sable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Harpoon projectile tethered by a rope to the cannon that fired it.
 */
public class HarpoonProjectile extends Snowball {
    /**
     * Synced copies of the server fields, written only by syncRopeState, so client-side getters
     * can read rope state.
     */
    private static final EntityDataAccessor<BlockPos> DATA_CANNON_POS =
            SynchedEntityData.defineId(HarpoonProjectile.class, EntityDataSerializers.BLOCK_POS);
    private static final EntityDataAccessor<Float> DATA_PAID_OUT =
            SynchedEntityData.defineId(HarpoonProjectile.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> DATA_CUT_LOOSE =
            SynchedEntityData.defineId(HarpoonProjectile.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_ANCHORED =
            SynchedEntityData.defineId(HarpoonProjectile.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Float> DATA_STUCK_YAW =
            SynchedEntityData.defineId(HarpoonProjectile.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_STUCK_PITCH =
            SynchedEntityData.defineId(HarpoonProjectile.class, EntityDataSerializers.FLOAT);

    /**
     * BlockPos.ZERO means no host: getRopeOrigin and hasClientPhysicalRope treat it as detached,
     * and both cutting paths reset to it.
     */
    private BlockPos cannonPos = BlockPos.ZERO;
    /**
     * Allowed length between drum and harpoon, 1 to maximumLength. Tension starts only when the
     * drum distance exceeds it.
     */
    private double paidOut = 8;
    private double maximumLength = 128;
    private boolean anchored;
    private boolean cutLoose;
    private float stuckYaw;
    private float stuckPitch;
    /**
     * −1 reels in, 1 pays out and 0 holds. setWinchMode clamps input to this range.
     */
    private byte winchMode;
    private UUID attachedEntityId;
    /**
     * Non-null while armLaunch is holding the shot; tick returns early until it is released.
     */
    private Vec3 pendingLaunchVelocity;
    /**
     * Point up to which the flight has already been sampled into rope points; any remainder
     * shorter than one spacing carries over.
     */
    private Vec3 lastRopeTrailPosition;
    // Samples along the actual harpoon trajectory, used to settle the physical rope once it anchors.
    private final List<Vec3> physicalRopeFlightPath = new ArrayList<>();
    // Ticks the physical rope has been ready before the held launch is released.
    private int connectedLaunchDelay;

    public HarpoonProjectile(EntityType<? extends HarpoonProjectile> type, Level level) {
        super(type, level);
        setItem(new ItemStack(TorchCannon.HARPOON.get()));
    }

    public HarpoonProjectile(Level level, double x, double y, double z, BlockPos cannonPos, double maximumLength) {
        this(TorchCannon.HARPOON_PROJECTILE.get(), level);
        setPos(x, y, z);
        this.cannonPos = cannonPos.immutable();
        // Clamped to 8..150, e.g. 200 → 150 and 3 → 8. The payout starts at full length, so free
        // flight causes no tension unless the winch shortens it.
        this.maximumLength = Math.min(150, Math.max(8, maximumLength));
        this.paidOut = this.maximumLength;
        // Publishes the starting state so clients read real values rather than the defaults.
        syncRopeState();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_CANNON_POS, BlockPos.ZERO);
        builder.define(DATA_PAID_OUT, 8F);
        builder.define(DATA_CUT_LOOSE, false);
        builder.define(DATA_ANCHORED, false);
        builder.define(DATA_STUCK_YAW, 0F);
        builder.define(DATA_STUCK_PITCH, 0F);
    }

    @Override
    protected double getDefaultGravity() {
        // Per-tick downward acceleration, used only while gravity is on; launch holding and
        // anchoring switch it off.
        return 0.035;
    }

    @Override
    protected void onHit(HitResult hit) {
        // Hits are handled only on the server and only once; an anchored harpoon ignores later
        // hits.
        if (level().isClientSide || anchored) return;
        // A stationary harpoon normalizes to zero. In that case the facing falls back to the
        // reverse of the hit face, and then to the harpoon's own facing.
        Vec3 flight = getDeltaMovement().normalize();
        if (flight.lengthSqr() < 1.0E-3 && hit instanceof BlockHitResult block)
            flight = Vec3.atLowerCornerOf(block.getDirection().getNormal()).scale(-1);
        if (flight.lengthSqr() < 1.0E-3) flight = getFlightDirection();
        // Example: flight (0, −1, 1)/√2 gives yaw atan2(0, 0.707) = 0 and pitch −atan2(−0.707,
        // 0.707) = 45.
        stuckYaw = (float) (Math.atan2(flight.x, flight.z) * 180 / Math.PI);
        stuckPitch = (float) (-Math.atan2(flight.y,
                Math.sqrt(flight.x * flight.x + flight.z * flight.z)) * 180 / Math.PI);
        setYRot(stuckYaw);
        setXRot(stuckPitch);
        if (hit instanceof EntityHitResult entityHit) {
            Entity target = entityHit.getEntity();
            attachedEntityId = target.getUUID();
            anchored = true;
            setNoGravity(true);
            setDeltaMovement(Vec3.ZERO);
            // An entity hit anchors without asking the host. The harpoon is backed 1.3 blocks out
            // along the flight direction, the same length getTailPosition uses.
            setPos(hit.getLocation().subtract(flight.scale(1.3)));
        } else if (hit instanceof BlockHitResult block) {
            BlockEntity host = ((ServerLevel) level()).getBlockEntity(cannonPos);
            // A block hit anchors only if the host cannon accepts it. Otherwise the method returns
            // before anchoring or syncing.
            boolean connected = host instanceof HarpoonCannonBlockEntity cannon
                    ? cannon.anchorHarpoon((ServerLevel) level(), block)
                    : host instanceof SignalFlareCannonBlockEntity mount
                            && mount.anchorHarpoon((ServerLevel) level(), block);
            if (!connected) return;
            anchored = true;
            setNoGravity(true);
            setDeltaMovement(Vec3.ZERO);
            setPos(block.getLocation().subtract(flight.scale(1.3)));
        }
        // Only a harpoon cannon host gets this. The tail point closes the sampled path, and the
        // cannon lays its rope along it.
        if (anchored && level() instanceof ServerLevel flightLevel
                && flightLevel.getBlockEntity(cannonPos) instanceof HarpoonCannonBlockEntity cannon) {
            // The recorded flight path seeds the rope geometry.
            physicalRopeFlightPath.add(getTailPosition());
            cannon.settleRopeAlongFlightPath(physicalRopeFlightPath);
        }
        syncRopeState();
    }

    @Override
    public void tick() {
        if (pendingLaunchVelocity != null) {
            // Hold the launch until the physical rope is attached.
            setNoGravity(true);
            setDeltaMovement(Vec3.ZERO);
            if (level() instanceof ServerLevel ready && physicalRopeReady(ready)) {
                // The counter is not reset on ticks when the rope is not ready, so the launch
                // fires on the fourth ready tick. The stored velocity is cleared first so this
                // branch is not entered again.
                if (++connectedLaunchDelay >= 4) {
                    Vec3 launch = pendingLaunchVelocity;
                    pendingLaunchVelocity = null;
                    connectedLaunchDelay = 0;
                    setNoGravity(false);
                    setDeltaMovement(launch);
                }
            }
            syncRopeState();
            return;
        }
        if (!anchored) {
            super.tick();
        } else {
            setNoGravity(true);
            setDeltaMovement(Vec3.ZERO);
        }
        if (!(level() instanceof ServerLevel server)) return;

        Entity attached = attachedEntityId == null ? null : server.getEntity(attachedEntityId);
        // Follows the target at 55% of its height, e.g. 0.99 above the feet of a 1.8-tall target.
        if (attached != null)
            setPos(attached.position().add(0, attached.getBbHeight() * 0.55, 0));
        else if (attachedEntityId != null) {
            // The attached entity is gone; let the harpoon fall free.
            attachedEntityId = null;
            anchored = false;
            setNoGravity(false);
        }

        Vec3 drum = findDrum(server);
        // No drum means the harpoon is already cut, the host is unloaded, or the host is of
        // another type. The rope is cut once, and later ticks end here with the harpoon flying
        // free.
        if (drum == null) {
            if (!cutLoose) cutRope();
            return;
        }
        double distance = drum.distanceTo(position());
        // Rope points are sampled only during free flight with a ready rope, so a held or anchored
        // harpoon adds none.
        if (!anchored && !cutLoose && physicalRopeReady(server))
            payOutPhysicalRope(server, distance);
        // Payout moves 0.22 per tick within 1..maximumLength; reeling from 20 takes about 87 ticks
        // to reach 1.
        if (winchMode < 0) paidOut = Math.max(1, paidOut - 0.22);
        else if (winchMode > 0) paidOut = Math.min(maximumLength, paidOut + 0.22);

        // An unanchored shot that reached the full rope length has missed.
        if (!anchored && !cutLoose && distance >= maximumLength) {
            releaseMissedShot(server);
            return;
        }

        // Tension is driven by the excess of the drum distance over the payout, not by the full
        // distance.
        if (!cutLoose && distance > paidOut) applyTension(drum, attached, distance - paidOut);
        syncRopeState();
        // Recovery needs active reeling within 1.15 blocks. The host is told before the entity is
        // discarded, because cannonPos is still valid then.
        if (!cutLoose && winchMode < 0 && distance < 1.15) {
            notifyRecovered(server);
            discard();
        }
    }

    private void payOutPhysicalRope(ServerLevel server, double requiredDistance) {
        BlockEntity host = server.getBlockEntity(cannonPos);
        if (host instanceof HarpoonCannonBlockEntity cannon) {
            Vec3 current = position();
            if (lastRopeTrailPosition == null) lastRopeTrailPosition = current;
            Vec3 travelled = current.subtract(lastRopeTrailPosition);
            double length = travelled.length();
            // Sample the travelled path every 0.65 blocks, at most 12 points per tick.
            if (length >= 0.65) {
                Vec3 direction = travelled.scale(1 / length);
                int points = Math.min(12, (int) Math.floor(length / 0.65));
                for (int i = 1; i <= points; i++) {
                    Vec3 point = lastRopeTrailPosition.add(direction.scale(i * 0.65));
                    physicalRopeFlightPath.add(point);
                    cannon.addFlightRopePoint(point);
                }
                lastRopeTrailPosition = lastRopeTrailPosition.add(direction.scale(points * 0.65));
            }
        } else if (host instanceof SignalFlareCannonBlockEntity mount) {
            // A signal flare mount receives only the drum distance and manages its own rope
            // length.
            mount.payOutPhysicalHarpoonRope(requiredDistance);
        }
    }

    private boolean physicalRopeReady(ServerLevel server) {
        // An unloaded host, or a block entity of any other type, counts as not ready.
        if (!server.isLoaded(cannonPos)) return false;
        BlockEntity host = server.getBlockEntity(cannonPos);
        if (host instanceof HarpoonCannonBlockEntity cannon) return cannon.hasPhysicalRope();
        if (host instanceof SignalFlareCannonBlockEntity mount) return mount.hasPhysicalHarpoonRope();
        return false;
    }

    /**
     * Holds the harpoon still without gravity until tick releases the stored velocity. The sampled
     * path restarts at the current position, and the harpoon is aimed along the velocity unless it
     * is near zero.
     */
    public void armLaunch(Vec3 velocity) {
        pendingLaunchVelocity = velocity;
        lastRopeTrailPosition = position();
        physicalRopeFlightPath.clear();
        physicalRopeFlightPath.add(position());
        connectedLaunchDelay = 0;
        if (velocity.lengthSqr() > 1.0E-6) {
            setYRot((float) (Math.atan2(velocity.x, velocity.z) * 180 / Math.PI));
            setXRot((float) (-Math.atan2(velocity.y,
                    Math.sqrt(velocity.x * velocity.x + velocity.z * velocity.z)) * 180 / Math.PI));
        }
        setNoGravity(true);
        setDeltaMovement(Vec3.ZERO);
    }

    private Vec3 findDrum(ServerLevel level) {
        if (cutLoose || !level.isLoaded(cannonPos)) return null;
        BlockEntity host = level.getBlockEntity(cannonPos);
        Vec3 local = host instanceof HarpoonCannonBlockEntity cannon ? cannon.getDrumPosition()
                : host instanceof SignalFlareCannonBlockEntity mount ? mount.getDrumPosition() : null;
        if (local != null)
            return Sable.HELPER.projectOutOfSubLevel(level, local);
        return null;
    }

    private void applyTension(Vec3 drum, Entity attached, double excess) {
        Vec3 towardDrum = drum.subtract(position());
        if (towardDrum.lengthSqr() < 1.0E-3) return;
        // Pull is 0.08 plus 0.08 per block of excess, capped at 0.42. Two blocks gives 0.24; 4.25
        // or more gives 0.42. A block-anchored harpoon with no entity gets no pull.
        Vec3 pull = towardDrum.normalize().scale(Math.min(0.42, 0.08 + excess * 0.08));
        if (attached != null)
            attached.setDeltaMovement(attached.getDeltaMovement().add(pull));
        else if (!anchored)
            setDeltaMovement(getDeltaMovement().add(pull));
    }

    private void notifyRecovered(ServerLevel level) {
        BlockEntity host = level.getBlockEntity(cannonPos);
        if (host instanceof HarpoonCannonBlockEntity cannon) cannon.recovered();
        else if (host instanceof SignalFlareCannonBlockEntity mount) mount.recoveredHarpoon();
    }

    /**
     * Called when an airborne shot reached the full rope length without hitting anything:
     * tells the host cannon and cuts the line.
     */
    private void releaseMissedShot(ServerLevel level) {
        BlockEntity host = level.getBlockEntity(cannonPos);
        if (host instanceof HarpoonCannonBlockEntity cannon) cannon.releasedHarpoon();
        else if (host instanceof SignalFlareCannonBlockEntity mount) mount.releasedHarpoon();
        // Clearing the host makes findDrum and getRopeOrigin see the line as detached; gravity
        // returns so the shot falls.
        cutLoose = true;
        winchMode = 0;
        cannonPos = BlockPos.ZERO;
        setNoGravity(false);
        syncRopeState();
    }

    public void setWinchMode(int mode) {
        // Mode is clamped, e.g. 5 → 1 and −3 → −1.
        this.winchMode = (byte) Math.max(-1, Math.min(1, mode));
    }

    public void reel(double amount) {
        // Shortens the payout at once, and the reel-in mode makes each tick keep shortening it.
        paidOut = Math.max(1, paidOut - amount);
        winchMode = -1;
        syncRopeState();
    }

    public void cutRope() {
        cutLoose = true;
        winchMode = 0;
        cannonPos = BlockPos.ZERO;
        syncRopeState();
        // An anchored harpoon keeps gravity off and stays pinned.
        if (!anchored) setNoGravity(false);
    }

    public boolean isCutLoose() {
        // The client reads the synced copy; the server reads its own field.
        return level().isClientSide ? entityData.get(DATA_CUT_LOOSE) : cutLoose;
    }

    public boolean isAnchored() {
        return level().isClientSide ? entityData.get(DATA_ANCHORED) : anchored;
    }

    @Override
    public boolean isPickable() {
        // An anchored harpoon cannot be targeted.
        return !isAnchored() && super.isPickable();
    }

    public float getStuckYaw() {
        return level().isClientSide ? entityData.get(DATA_STUCK_YAW) : stuckYaw;
    }

    public float getStuckPitch() {
        return level().isClientSide ? entityData.get(DATA_STUCK_PITCH) : stuckPitch;
    }

    /** The way the harpoon points; its yaw is set from atan2(x, z), so it is taken negated. */
    public Vec3 getFlightDirection() { return Vec3.directionFromRotation(getXRot(), -getYRot()); }

    public Vec3 getTailPosition() {
        return position().subtract(getFlightDirection().scale(1.3));
    }

    public Vec3 getRopeOrigin() {
        if (isCutLoose()) return null;
        // Falls back to 0.65 above the block centre when the host is of another type.
        BlockPos pos = level().isClientSide ? entityData.get(DATA_CANNON_POS) : cannonPos;
        if (pos.equals(BlockPos.ZERO) || !level().isLoaded(pos)) return null;
        BlockEntity host = level().getBlockEntity(pos);
        if (host instanceof HarpoonCannonBlockEntity cannon) return cannon.getDrumPosition();
        if (host instanceof SignalFlareCannonBlockEntity mount) return mount.getDrumPosition();
        return Vec3.atCenterOf(pos).add(0, 0.65, 0);
    }

    public boolean hasClientPhysicalRope() {
        // The server answers from the rope-ready check; the client instead checks that the host
        // behaviour has a client strand.
        if (!level().isClientSide) return physicalRopeReady((ServerLevel) level());
        BlockPos pos = entityData.get(DATA_CANNON_POS);
        if (pos.equals(BlockPos.ZERO) || !level().isLoaded(pos)) return false;
        BlockEntity host = level().getBlockEntity(pos);
        if (host instanceof HarpoonCannonBlockEntity cannon)
            return cannon.getBehavior() != null && cannon.getBehavior().getClientStrand() != null;
        if (host instanceof SignalFlareCannonBlockEntity mount)
            return mount.getBehavior() != null && mount.getBehavior().getClientStrand() != null;
        return false;
    }

    public double getRopeSlack(Vec3 origin, Vec3 projectilePosition) {
        // Slack is the stored payout beyond the straight-line distance.
        double payout = level().isClientSide
                ? entityData.get(DATA_PAID_OUT)
                : paidOut;
        // Example: a payout of 20 with the drum 12 blocks away gives slack 8; a taut rope gives 0.
        return Math.max(0, payout - origin.distanceTo(projectilePosition));
    }

    /**
     * Must run after any change to these fields, because nothing else copies them to the synced
     * data.
     */
    private void syncRopeState() {
        entityData.set(DATA_CANNON_POS, cannonPos);
        entityData.set(DATA_PAID_OUT, (float) paidOut);
        entityData.set(DATA_CUT_LOOSE, cutLoose);
        entityData.set(DATA_ANCHORED, anchored);
        entityData.set(DATA_STUCK_YAW, stuckYaw);
        entityData.set(DATA_STUCK_PITCH, stuckPitch);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putLong("CannonPos", cannonPos.asLong());
        tag.putDouble("PaidOut", paidOut);
        tag.putDouble("MaximumLength", maximumLength);
        tag.putBoolean("Anchored", anchored);
        tag.putBoolean("CutLoose", cutLoose);
        tag.putByte("WinchMode", winchMode);
        tag.putFloat("StuckYaw", stuckYaw);
        tag.putFloat("StuckPitch", stuckPitch);
        if (attachedEntityId != null) tag.putUUID("AttachedEntity", attachedEntityId);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        cannonPos = BlockPos.of(tag.getLong("CannonPos"));
        paidOut = tag.getDouble("PaidOut");
        // Clamped as in the firing constructor.
        maximumLength = Math.min(150, Math.max(8, tag.getDouble("MaximumLength")));
        anchored = tag.getBoolean("Anchored");
        cutLoose = tag.getBoolean("CutLoose");
        winchMode = tag.getByte("WinchMode");
        stuckYaw = tag.getFloat("StuckYaw");
        stuckPitch = tag.getFloat("StuckPitch");
        if (tag.hasUUID("AttachedEntity")) attachedEntityId = tag.getUUID("AttachedEntity");
        // Restores the synced copies so clients see the loaded state.
        syncRopeState();
    }
}
