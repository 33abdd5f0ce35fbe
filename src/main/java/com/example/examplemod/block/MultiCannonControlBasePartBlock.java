package com.example.examplemod.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The upper block of a medium or large control base. Its base always puts it directly above
 * itself, so the root is the block below. Breaking the part breaks the base with it.
 */
public class MultiCannonControlBasePartBlock extends Block {
    public MultiCannonControlBasePartBlock(Properties properties) {
        super(properties);
    }

    public BlockPos rootPos(BlockPos pos, BlockState state) {
        return pos.below();
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        BlockPos root = rootPos(pos, state);
        // The base drops as if it had been broken itself. By then this part is gone, so the base's
        // own onRemove finds nothing above it to remove.
        if (!state.is(newState.getBlock()) && level.getBlockState(root).getBlock() instanceof CannonControlBaseBlock) {
            level.destroyBlock(root, true);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
