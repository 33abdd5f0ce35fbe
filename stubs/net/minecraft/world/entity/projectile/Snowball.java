// Stand-in for Minecraft 1.21.1's Snowball.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class Snowball extends ThrowableItemProjectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) { super(type, level); }

    @Override
    protected void onHit(HitResult result) {
        // Unlike Minecraft, sends no particle event before discarding.
        if (!level().isClientSide) discard();
    }
}
