/*
 * An entity crate that is launched with a starting velocity, falls under its own capped gravity
 * while closed, and on landing opens and raises a lift value on the server up to MAX_LIFT. Three
 * synced values drive it: ACTIVE gates all movement, OPEN switches tick() from falling to lifting,
 * and LIFT is what lift() reports to both sides. setPlacedPacked freezes the crate inactive and
 * closed, and a player interaction then calls deployNow, which activates it straight into the open
 * state. All three values are written to and restored from the save tag.
 */
package com.example.examplemod.entity;

import com.example.examplemod.TorchCannon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SurveyBalloonCrateEntity extends Entity {
    /**
     * False while the crate falls and true once it lands or is deployed; the server sets it and
     * clients follow through entity data sync.
     */
    private static final EntityDataAccessor<Boolean> OPEN =
            SynchedEntityData.defineId(SurveyBalloonCrateEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Grows by 0.075 per server tick once open, so going from 0 to 28 takes about 374 ticks (28 /
     * 0.075 = 373.3).
     */
    private static final EntityDataAccessor<Float> LIFT =
            SynchedEntityData.defineId(SurveyBalloonCrateEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Defaults to true so a launched crate moves at once; only setPlacedPacked or saved data turn
     * it false.
     */
    private static final EntityDataAccessor<Boolean> ACTIVE =
            SynchedEntityData.defineId(SurveyBalloonCrateEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Also sets how far the culling box reaches upward.
     */
    public static final float MAX_LIFT = 28.0F;

    public SurveyBalloonCrateEntity(EntityType<? extends SurveyBalloonCrateEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Constructor for a launched crate: starts at the given position and velocity with a random
     * yaw from 0 to 360 degrees.
     */
    public SurveyBalloonCrateEntity(Level level, Vec3 position, Vec3 launch) {
        this(TorchCannon.SURVEY_BALLOON_CRATE_ENTITY.get(), level);
        setPos(position);
        setDeltaMovement(launch);
        setYRot(level.random.nextFloat() * 360.0F);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(OPEN, false);
        builder.define(LIFT, 0.0F);
        builder.define(ACTIVE, true);
    }

    @Override
    public void tick() {
        super.tick();
        // An inactive crate is held still with gravity off on every tick and skips both the
        // falling and lifting logic.
        if (!entityData.get(ACTIVE)) {
            setDeltaMovement(Vec3.ZERO);
            setNoGravity(true);
            return;
        }

        if (!isOpen()) {
            // Adds 0.025 of downward speed per tick and caps the fall at 0.16. Starting from rest,
            // y goes -0.025, -0.05 … -0.15, and on the seventh tick -0.175 is clamped to -0.16. A
            // clamped tick also scales horizontal speed by an extra 0.97.
            Vec3 movement = getDeltaMovement().add(0.0, -0.025, 0.0);
            if (movement.y < -0.16) {
                movement = new Vec3(movement.x * 0.97, -0.16, movement.z * 0.97);
            }
            move(MoverType.SELF, movement);
            // Horizontal drag of 0.98 per tick; vertical speed is kept as is so the next tick
            // keeps adding to it.
            setDeltaMovement(movement.x * 0.98, movement.y, movement.z * 0.98);
            // Only the server decides that the crate has landed. verticalCollision also counts
            // hitting a ceiling, so the crate opens on any vertical contact.
            if ((onGround() || verticalCollision) && !level().isClientSide) {
                entityData.set(OPEN, true);
                entityData.set(LIFT, 0.0F);
                setDeltaMovement(Vec3.ZERO);
                setNoGravity(true);
            }
        } else {
            setDeltaMovement(Vec3.ZERO);
            // The lift grows only on the server and Math.min clamps the last step, e.g. 27.95 +
            // 0.075 = 28.025 becomes 28.
            if (!level().isClientSide && lift() < MAX_LIFT) {
                entityData.set(LIFT, Math.min(MAX_LIFT, lift() + 0.075F));
            }
        }
    }

    public boolean isOpen() {
        return entityData.get(OPEN);
    }

    public float lift() {
        return entityData.get(LIFT);
    }

    /**
     * Puts the crate in a frozen, closed state; from then on tick() returns early until deployNow
     * sets ACTIVE again.
     */
    public void setPlacedPacked() {
        entityData.set(ACTIVE, false);
        entityData.set(OPEN, false);
        setNoGravity(true);
        setDeltaMovement(Vec3.ZERO);
    }

    /**
     * Skips the falling phase entirely and starts the open phase with lift at 0.
     */
    public void deployNow() {
        entityData.set(ACTIVE, true);
        entityData.set(OPEN, true);
        entityData.set(LIFT, 0.0F);
        setNoGravity(true);
        setDeltaMovement(Vec3.ZERO);
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Only a packed, inactive crate deploys, and only on the server. An active crate still
        // returns success, so the interaction is consumed either way.
        if (!level().isClientSide && !entityData.get(ACTIVE)) {
            deployNow();
        }
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    /**
     * Widens the render bounds by 3 blocks on each side and MAX_LIFT + 6 = 34 blocks upward, so
     * the crate stays drawn while its lift is high.
     */
    @Override
    public AABB getBoundingBoxForCulling() {
        return getBoundingBox().inflate(3.0, 3.0, 3.0).expandTowards(0.0, MAX_LIFT + 6.0, 0.0);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putBoolean("Open", isOpen());
        tag.putFloat("Lift", lift());
        tag.putBoolean("Active", entityData.get(ACTIVE));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        entityData.set(OPEN, tag.getBoolean("Open"));
        entityData.set(LIFT, tag.getFloat("Lift"));
        // A missing "Active" key counts as true, matching the default in defineSynchedData.
        entityData.set(ACTIVE, !tag.contains("Active") || tag.getBoolean("Active"));
    }
}
