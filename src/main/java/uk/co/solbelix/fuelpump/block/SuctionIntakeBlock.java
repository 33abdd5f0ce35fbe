/*
 * An intake block that sits under a suction reel, with OWNER pointing at that reel. Using the
 * intake forwards the use to the reel's block as though the reel had been hit, and passes when no
 * suction reel is found there.
 */
package uk.co.solbelix.fuelpump.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import uk.co.solbelix.fuelpump.registry.ModBlocks;

/** Intake placed one block under a suction reel; it forwards use to the owning reel. */
public class SuctionIntakeBlock extends Block {
    public static final DirectionProperty OWNER = BlockStateProperties.FACING;
    public SuctionIntakeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // WEST is only the default; the reel sets OWNER to UP when it places the intake.
        registerDefaultState(stateDefinition.any().setValue(OWNER, Direction.WEST));
    }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(OWNER); }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        BlockPos reelPos = pos.relative(state.getValue(OWNER));
        BlockState reelState = level.getBlockState(reelPos);
        // Passes if the reel is gone or something else now occupies that spot.
        if (!reelState.is(ModBlocks.SUCTION_REEL.get())) return InteractionResult.PASS;
        // The hit keeps its location and face, but its block position is moved to the reel, so the
        // reel's hit tests measure from the reel's own corner.
        return ((ModularPumpBlock) reelState.getBlock()).useWithoutItem(reelState, level, reelPos, player,
                new BlockHitResult(hit.getLocation(), hit.getDirection(), reelPos, false));
    }
}
