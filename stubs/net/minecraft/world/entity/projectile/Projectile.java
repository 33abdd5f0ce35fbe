// Stand-in for Minecraft 1.21.1's Projectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(Entity owner) { this.owner = owner; }
    public Entity getOwner() { return owner; }

    /**
     * The owner is always excluded here; Minecraft's projectiles can hit their owner once they
     * have left it.
     */
    protected boolean canHitEntity(Entity target) { return target.isAlive() && target.isPickable() && target != owner; }

    protected void onHit(HitResult result) {}
}
