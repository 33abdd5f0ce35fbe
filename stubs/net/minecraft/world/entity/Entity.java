// Stand-in for Minecraft 1.21.1's Entity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public double xo, yo, zo;
    public float yRotO, xRotO;
    public int tickCount;
    private boolean onGround;
    public boolean horizontalCollision, verticalCollision;
    private boolean noGravity, shiftKeyDown, removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    /**
     * Empty here, while Minecraft's Entity.tick runs baseTick for fire, fluids and other per-tick
     * state.
     */
    public void tick() {}

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setPos(Vec3 pos) { position = pos; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition()); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public Vec3 getPosition(float partialTick) { return new Vec3(Mth.lerp(partialTick, xo, getX()), Mth.lerp(partialTick, yo, getY()), Mth.lerp(partialTick, zo, getZ())); }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    /** Host: called by the level before each tick. */
    public void setOldPosAndRot() { xo = getX(); yo = getY(); zo = getZ(); yRotO = yRot; xRotO = xRot; }

    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }

    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public float getEyeHeight() { return getBbHeight() * 0.85F; }
    public Vec3 getEyePosition() { return position.add(0, getEyeHeight(), 0); }
    public Vec3 getEyePosition(float partialTick) { return getPosition(partialTick).add(0, getEyeHeight(), 0); }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + getBbHeight(), getZ() + w);
    }

    public AABB getBoundingBoxForCulling() { return getBoundingBox(); }

    public boolean onGround() { return onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isPickable() { return false; }
    public boolean isPushable() { return false; }
    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    protected double getDefaultGravity() { return 0.0; }

    protected void applyGravity() {
        if (!isNoGravity()) setDeltaMovement(deltaMovement.add(0, -getDefaultGravity(), 0));
    }

    /** Every collidable block is a full cube. */
    public void move(MoverType moverType, Vec3 movement) {
        AABB box = getBoundingBox();
        List<AABB> blocks = new ArrayList<>();
        AABB swept = box.expandTowards(movement.x, movement.y, movement.z);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(swept.minX - 1, swept.minY - 1, swept.minZ - 1),
                BlockPos.containing(swept.maxX + 1, swept.maxY + 1, swept.maxZ + 1)))
            if (level.getBlockState(pos).blocksMotion()) blocks.add(new AABB(pos));
        // Axes always go Y, X, Z here, while Minecraft takes Z before X when |z| exceeds |x|,
        // steps up small ledges and collides with entities.
        double dy = movement.y, dx, dz;
        for (AABB b : blocks) dy = clamp(dy, box.minY, box.maxY, b.minY, b.maxY, overlaps(box.minX, box.maxX, b.minX, b.maxX) && overlaps(box.minZ, box.maxZ, b.minZ, b.maxZ));
        box = box.move(0, dy, 0);
        dx = movement.x;
        for (AABB b : blocks) dx = clamp(dx, box.minX, box.maxX, b.minX, b.maxX, overlaps(box.minY, box.maxY, b.minY, b.maxY) && overlaps(box.minZ, box.maxZ, b.minZ, b.maxZ));
        box = box.move(dx, 0, 0);
        dz = movement.z;
        for (AABB b : blocks) dz = clamp(dz, box.minZ, box.maxZ, b.minZ, b.maxZ, overlaps(box.minY, box.maxY, b.minY, b.maxY) && overlaps(box.minX, box.maxX, b.minX, b.maxX));
        setPos(getX() + dx, getY() + dy, getZ() + dz);
        boolean blockedX = dx != movement.x, blockedZ = dz != movement.z;
        horizontalCollision = blockedX || blockedZ;
        verticalCollision = dy != movement.y;
        onGround = verticalCollision && movement.y < 0;
        if (horizontalCollision || verticalCollision)
            setDeltaMovement(blockedX ? 0 : deltaMovement.x, verticalCollision ? 0 : deltaMovement.y, blockedZ ? 0 : deltaMovement.z);
    }

    private static boolean overlaps(double min, double max, double otherMin, double otherMax) { return min < otherMax - 1.0E-7 && max > otherMin + 1.0E-7; }

    private static double clamp(double offset, double min, double max, double otherMin, double otherMax, boolean facing) {
        if (!facing) return offset;
        if (offset > 0 && otherMin >= max - 1.0E-7) return Math.min(offset, otherMin - max);
        if (offset < 0 && otherMax <= min + 1.0E-7) return Math.max(offset, otherMax - min);
        return offset;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Pos and Motion are X, Y, Z compounds and rotation is Yaw and Pitch here, while Minecraft
        // writes double lists for Pos and Motion, a two-float Rotation list, many more fields and
        // the UUID as four ints, so the saves are not interchangeable.
        tag.put("Pos", vector(position));
        tag.put("Motion", vector(deltaMovement));
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putUUID("UUID", uuid);
        if (noGravity) tag.putBoolean("NoGravity", true);
        addAdditionalSaveData(tag);
        return tag;
    }

    /**
     * Reads only the layout written by saveWithoutId here, so Minecraft's Pos, Motion and Rotation
     * lists read back as zero.
     */
    public void load(CompoundTag tag) {
        CompoundTag pos = tag.getCompound("Pos"), motion = tag.getCompound("Motion");
        setPos(pos.getDouble("X"), pos.getDouble("Y"), pos.getDouble("Z"));
        setOldPosAndRot();
        setDeltaMovement(motion.getDouble("X"), motion.getDouble("Y"), motion.getDouble("Z"));
        yRot = tag.getFloat("Yaw");
        xRot = tag.getFloat("Pitch");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        noGravity = tag.getBoolean("NoGravity");
        readAdditionalSaveData(tag);
    }

    private static CompoundTag vector(Vec3 v) {
        CompoundTag tag = new CompoundTag();
        tag.putDouble("X", v.x);
        tag.putDouble("Y", v.y);
        tag.putDouble("Z", v.z);
        return tag;
    }
}
