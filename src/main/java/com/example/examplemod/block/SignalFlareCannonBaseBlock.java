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

/** Base of a signal flare cannon. Touching flare cannons form one formation with a single core. */
public class SignalFlareCannonBaseBlock extends Block implements EntityBlock {
    /** Placed against a ceiling (on a bottom face); its head then hangs below it. */
    public static final BooleanProperty UPSIDE_DOWN = BooleanProperty.create("upside_down");

    public record Formation(BlockPos core) {}

    public SignalFlareCannonBaseBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(UPSIDE_DOWN, false));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(UPSIDE_DOWN); }

    @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(UPSIDE_DOWN, context.getClickedFace() == Direction.DOWN);
    }

    /**
     * Floods through touching flare cannons from pos. The core is the member with the smallest
     * BlockPos.asLong, so every member resolves to the same one. For example, a row from (0,64,0)
     * to (2,64,0) has its core at (0,64,0).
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
                if (level.getBlockState(next).is(TorchCannon.SIGNAL_FLARE_CANNON.get()) && visited.add(next)) frontier.add(next);
            }
        }
        return new Formation(core);
    }

    /** A harpoon mount fires when used with a harpoon. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        if (!stack.is(TorchCannon.HARPOON.get()) || !useMount(level, pos, player, stack)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    /** With an empty main hand a harpoon mount reels in, or cuts the rope when sneaking. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!player.getMainHandItem().isEmpty() || !useMount(level, pos, player, ItemStack.EMPTY)) return InteractionResult.PASS;
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    private static boolean useMount(Level level, BlockPos pos, Player player, ItemStack stack) {
        if (!(level.getBlockEntity(pos) instanceof SignalFlareCannonBlockEntity mount) || !mount.getInstalledHead().equals("harpoon_cannon")) return false;
        mount.useHarpoonMount(player, stack);
        return true;
    }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new SignalFlareCannonBlockEntity(pos, state); }

    /** The server ticks a mounted hose module. */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide ? null : (tickLevel, pos, tickState, blockEntity) -> {
            if (blockEntity instanceof SignalFlareCannonBlockEntity cannon) cannon.tick();
        };
    }
}
