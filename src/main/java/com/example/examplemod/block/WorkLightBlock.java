package com.example.examplemod.block;

import com.example.examplemod.blockentity.WorkLightBlockEntity;
import com.example.examplemod.client.screen.WorkLightSliderScreen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A small lamp aimed by turn and tilt. Using it opens the aiming slider on the client. */
public class WorkLightBlock extends Block implements EntityBlock {
    public WorkLightBlock(Properties properties) {
        super(properties);
    }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new WorkLightBlockEntity(pos, state); }

    /**
     * A side face sets the tilt, the top or bottom the turn; sneaking steps a click backwards. For
     * example, sneak-clicking the top of a light turned to 0 sets it to 359.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only this client branch loads the screen class, so a dedicated server never does.
        if (level.isClientSide && level.getBlockEntity(pos) instanceof WorkLightBlockEntity light) {
            boolean tilt = hit.getDirection().getAxis() != Direction.Axis.Y;
            WorkLightSliderScreen.open(pos, tilt, player.isShiftKeyDown(), tilt ? light.getTilt() : light.getTurn());
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
