package com.example.examplemod.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The upper block of a control base, whose root is the block below; breaking it breaks the base. */
public class MultiCannonControlBasePartBlock extends Block {
    public MultiCannonControlBasePartBlock(Properties properties) {
        super(properties);
    }

    public BlockPos rootPos(BlockPos pos, BlockState state) { return pos.below(); }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        BlockPos root = rootPos(pos, state);
        // The base drops as if broken itself; this part is gone by then, so it finds nothing above.
        if (!state.is(newState.getBlock()) && level.getBlockState(root).getBlock() instanceof CannonControlBaseBlock) level.destroyBlock(root, true);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
