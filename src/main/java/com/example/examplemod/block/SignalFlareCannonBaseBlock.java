package com.example.examplemod.block;

import com.example.examplemod.TorchCannon;
import com.example.examplemod.blockentity.SignalFlareCannonBlockEntity;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Base of a signal flare cannon. A head sits directly above an upright base, or directly below an
 * upside-down one. Touching flare cannons form one formation that links to a single core.
 */
public class SignalFlareCannonBaseBlock extends Block implements EntityBlock {
    /** True when the base was placed against a ceiling (the clicked face was the bottom face). */
    public static final BooleanProperty UPSIDE_DOWN = BooleanProperty.create("upside_down");

    /** The connected flare cannons, represented by their core. */
    public record Formation(BlockPos core) {
    }

    public SignalFlareCannonBaseBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(UPSIDE_DOWN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(UPSIDE_DOWN);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(UPSIDE_DOWN, context.getClickedFace() == Direction.DOWN);
    }

    /**
     * Floods over the six neighbours of every flare cannon reached from pos. The core is the member
     * with the smallest packed position (BlockPos.asLong), so every member of one formation
     * resolves to the same block whichever member is asked. For example, a row from (0,64,0) to
     * (2,64,0) has its core at (0,64,0).
     */
    public static Formation findFormation(Level level, BlockPos pos) {
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> frontier = new ArrayDeque<>();
        BlockPos core = pos.immutable();
        visited.add(core);
        frontier.add(core);
        while (!frontier.isEmpty()) {
            BlockPos current = frontier.poll();
            if (current.asLong() < core.asLong()) core = current;
            for (Direction side : Direction.values()) {
                BlockPos next = current.relative(side);
                if (!visited.contains(next) && level.getBlockState(next).is(TorchCannon.SIGNAL_FLARE_CANNON.get())) {
                    visited.add(next);
                    frontier.add(next);
                }
            }
        }
        return new Formation(core);
    }

    /**
     * A mount whose head is the harpoon cannon fires a harpoon when used with one.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        if (stack.is(TorchCannon.HARPOON.get()) && level.getBlockEntity(pos) instanceof SignalFlareCannonBlockEntity mount
                && mount.getInstalledHead().equals("harpoon_cannon")) {
            mount.useHarpoonMount(player, stack);
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * With an empty main hand a harpoon mount reels its harpoon in, or cuts the rope when sneaking.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        if (player.getMainHandItem().isEmpty() && level.getBlockEntity(pos) instanceof SignalFlareCannonBlockEntity mount
                && mount.getInstalledHead().equals("harpoon_cannon")) {
            mount.useHarpoonMount(player, ItemStack.EMPTY);
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        return InteractionResult.PASS;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SignalFlareCannonBlockEntity(pos, state);
    }

    /** The server ticks a mounted hose module. */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide ? null : (tickLevel, pos, tickState, blockEntity) -> {
            if (blockEntity instanceof SignalFlareCannonBlockEntity cannon) cannon.tick();
        };
    }
}
