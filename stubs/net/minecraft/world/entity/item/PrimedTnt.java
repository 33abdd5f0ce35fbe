// Stand-in for Minecraft 1.21.1's PrimedTnt.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;
    private LivingEntity owner;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) { super(type, level); }

    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        this(EntityType.TNT, level);
        setPos(x, y, z);
        double angle = level.random.nextDouble() * Math.PI * 2;
        setDeltaMovement(-Math.sin(angle) * 0.02, 0.2, -Math.cos(angle) * 0.02);
        setOldPosAndRot();
        this.owner = owner;
    }

    /**
     * No fuse is synced here, whereas Minecraft's TNT keeps its fuse in synced entity data.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override protected double getDefaultGravity() { return 0.04; }

    @Override
    public void tick() {
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.98));
        if (onGround()) setDeltaMovement(getDeltaMovement().multiply(0.7, -0.5, 0.7));
        // Reaching zero only discards the entity here; Minecraft's TNT also explodes on the server
        // at that point.
        if (--fuse <= 0) discard();
    }

    public void setFuse(int fuse) { this.fuse = fuse; }
    public int getFuse() { return fuse; }
    public LivingEntity getOwner() { return owner; }

    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putInt("fuse", fuse); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { fuse = tag.getInt("fuse"); }
}
