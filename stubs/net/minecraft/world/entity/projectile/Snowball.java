// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.projectile.Snowball.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class Snowball extends ThrowableItemProjectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) { super(type, level); }

    /** A snowball breaks on whatever it hits. */
    @Override
    protected void onHit(HitResult result) {
        if (!level().isClientSide) discard();
    }
}
