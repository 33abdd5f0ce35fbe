/*
 * Charge block whose state holds a supporting face and a count from one to three; it creates a
 * TntCrateBlockEntity, the class the crate and the stick pile use too.
 */
package com.example.examplemod.block;

import com.example.examplemod.blockentity.TntCrateBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Up to three dynamite bundles against a face. FACING is the supporting block's side (DOWN: on the
 * ground). Not replaceable, so a full set blocks further placement.
 */
public class DynamiteBundleBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    /**
     * Allowed values are 1, 2 and 3; setValue rejects any other, so code that adds a bundle must
     * stop at 3.
     */
    public static final IntegerProperty COUNT = IntegerProperty.create("count", 1, 3);

    public DynamiteBundleBlock(Properties properties) {
        super(properties);
        // With no getStateForPlacement override, plain placement yields this state: on the ground,
        // one bundle.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.DOWN).setValue(COUNT, 1));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, COUNT); }

    /**
     * Returns the crate's block entity, which matches the single type the mod registers for the
     * crate and both charges.
     */
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new TntCrateBlockEntity(pos, state); }
}
