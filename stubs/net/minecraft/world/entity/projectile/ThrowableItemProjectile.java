// Stand-in for Minecraft 1.21.1's ThrowableItemProjectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableItemProjectile extends Projectile {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM_STACK = SynchedEntityData.defineId(ThrowableItemProjectile.class, EntityDataSerializers.ITEM_STACK);

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) { super(type, level); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(DATA_ITEM_STACK, ItemStack.EMPTY); }

    /**
     * Keeps the whole count; Minecraft stores a copy with a count of one.
     */
    public void setItem(ItemStack stack) { entityData.set(DATA_ITEM_STACK, stack.copy()); }
    public ItemStack getItem() { return entityData.get(DATA_ITEM_STACK); }

    @Override protected double getDefaultGravity() { return 0.03; }

    @Override
    public void tick() {
        super.tick();
        HitResult hit = hitOnMove();
        if (hit != null) onHit(hit);
        Vec3 motion = getDeltaMovement();
        double x = getX() + motion.x, y = getY() + motion.y, z = getZ() + motion.z;
        // Always 0.99 here; Minecraft uses 0.8 for projectiles in water.
        setDeltaMovement(motion.scale(0.99));
        applyGravity();
        setPos(x, y, z);
    }

    private HitResult hitOnMove() {
        Vec3 from = position(), to = from.add(getDeltaMovement());
        BlockHitResult block = level().clip(from, to);
        if (block != null) to = block.getLocation();
        Entity nearest = null;
        double nearestT = 2;
        for (Entity e : level().getEntities(this, getBoundingBox().expandTowards(to.x - from.x, to.y - from.y, to.z - from.z).inflate(1))) {
            if (!canHitEntity(e)) continue;
            double t = e.getBoundingBox().inflate(0.3).enterFraction(from, to);
            if (t >= 0 && t < nearestT) { nearestT = t; nearest = e; }
        }
        if (nearest != null) return new EntityHitResult(nearest, from.add(to.subtract(from).scale(nearestT)));
        return block;
    }

    /**
     * Saves nothing; Minecraft writes the item under the "Item" key.
     */
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
}
