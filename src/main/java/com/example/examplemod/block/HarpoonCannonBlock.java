/*
 * Directional block that passes player use on to its HarpoonCannonBlockEntity. Using it with a
 * harpoon passes that stack; using it with an empty main hand passes an empty stack; the block
 * entity decides what each one does. Placement aims FACING along the player's look, and NORTH is
 * the default when no placement context applies.
 */
package com.example.examplemod.block;

import com.example.examplemod.TorchCannon;
import com.example.examplemod.blockentity.HarpoonCannonBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/** Fires a tethered harpoon along FACING, reels it in, or cuts its rope. */
public class HarpoonCannonBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public HarpoonCannonBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }

    /** Points where the placing player looks, so it fires away from them. */
    @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        // getNearestLookingDirection picks the axis direction closest to the look vector, so a
        // player looking mostly down places it facing DOWN.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection());
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Any other item falls through to useWithoutItem.
        if (stack.is(TorchCannon.HARPOON.get()) && level.getBlockEntity(pos) instanceof HarpoonCannonBlockEntity cannon) {
            cannon.use(player, stack);
            // use runs on both sides; sidedSuccess gives SUCCESS on the client, which swings the
            // arm, and CONSUME on the server.
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** Only an empty main hand reels in or cuts. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the main hand is checked, so an item held in the off hand does not block this path.
        if (player.getMainHandItem().isEmpty() && level.getBlockEntity(pos) instanceof HarpoonCannonBlockEntity cannon) {
            // Passes ItemStack.EMPTY rather than the held stack, so use receives no item on this
            // path.
            cannon.use(player, ItemStack.EMPTY);
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        return InteractionResult.PASS;
    }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HarpoonCannonBlockEntity(pos, state); }
}
