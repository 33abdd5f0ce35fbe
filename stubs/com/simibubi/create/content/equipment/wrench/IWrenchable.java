// Stand-in for Create 6's IWrenchable.
package com.simibubi.create.content.equipment.wrench;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public interface IWrenchable {
    default InteractionResult onWrenched(BlockState state, UseOnContext context) {
        // Places the turned state with no survival check and plays no rotate sound, whereas
        // Create's onWrenched does both.
        context.getLevel().setBlock(context.getClickedPos(), getRotatedBlockState(state, context.getClickedFace()), 3);
        return InteractionResult.SUCCESS;
    }

    /** FACING turns about the clicked face's axis. */
    default BlockState getRotatedBlockState(BlockState originalState, Direction targetedFace) {
        if (originalState.hasProperty(BlockStateProperties.HORIZONTAL_FACING))
            return originalState.setValue(BlockStateProperties.HORIZONTAL_FACING, originalState.getValue(BlockStateProperties.HORIZONTAL_FACING).getClockWise());
        if (!originalState.hasProperty(BlockStateProperties.FACING)) return originalState;
        Direction f = originalState.getValue(BlockStateProperties.FACING);
        int ax = Math.abs(targetedFace.getStepX()), ay = Math.abs(targetedFace.getStepY()), az = Math.abs(targetedFace.getStepZ());
        int x = f.getStepY() * az - f.getStepZ() * ay, y = f.getStepZ() * ax - f.getStepX() * az, z = f.getStepX() * ay - f.getStepY() * ax;
        return x == 0 && y == 0 && z == 0 ? originalState : originalState.setValue(BlockStateProperties.FACING, Direction.getNearest(x, y, z));
    }
}
