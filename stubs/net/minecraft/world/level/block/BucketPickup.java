// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.BucketPickup (only what this mod calls).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public interface BucketPickup {
    /** Removes the fluid and returns it as a filled bucket, or an empty stack. */
    ItemStack pickupBlock(Player player, LevelAccessor level, BlockPos pos, BlockState state);
}
