// Stand-in for Minecraft 1.21.1's BucketPickup.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public interface BucketPickup {
    /**
     * Lacks Minecraft's getPickupSound, so implementers need only this method.
     */
    ItemStack pickupBlock(Player player, LevelAccessor level, BlockPos pos, BlockState state);
}
