/*
 * Block with one FACING property, taken from the face clicked during placement and UP by default.
 */
package com.example.examplemod.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/** A turret sits on a face of its cabinet and points away from it: FACING is the clicked face. */
public class CannonTurretBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public CannonTurretBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }

    /**
     * Clicking the top of a block gives UP, its east side EAST, and its underside DOWN.
     */
    @Override public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState().setValue(FACING, context.getClickedFace()); }
}
