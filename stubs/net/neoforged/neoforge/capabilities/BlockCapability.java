// Stand-in for NeoForge 21.1's BlockCapability.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    final Map<Block, IBlockCapabilityProvider<T, C>> blockProviders = new HashMap<>();
    final Map<BlockEntityType<?>, ICapabilityProvider<?, C, T>> blockEntityProviders = new HashMap<>();

    /**
     * Name and class are ignored, so each call makes a new capability, whereas NeoForge returns
     * one shared instance per name.
     */
    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) { return new BlockCapability<>(); }

    @SuppressWarnings("unchecked")
    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        IBlockCapabilityProvider<T, C> byBlock = blockProviders.get(state.getBlock());
        T found = byBlock == null ? null : byBlock.getCapability(level, pos, state, blockEntity, context);
        if (found != null || blockEntity == null) return found;
        var byType = (ICapabilityProvider<BlockEntity, C, T>) blockEntityProviders.get(blockEntity.getType());
        return byType == null ? null : byType.getCapability(blockEntity, context);
    }
}
