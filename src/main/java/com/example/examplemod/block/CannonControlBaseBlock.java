package com.example.examplemod.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** A medium or large control base, two blocks tall: its part block comes and goes above it. */
public class CannonControlBaseBlock extends Block {
    private final Supplier<? extends MultiCannonControlBasePartBlock> part;

    public CannonControlBaseBlock(Supplier<? extends MultiCannonControlBasePartBlock> part, Properties properties) {
        super(properties);
        this.part = part;
    }

    /** Refused when the part's space is taken. */
    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        return context.getLevel().getBlockState(context.getClickedPos().above()).canBeReplaced()
                ? defaultBlockState() : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        level.setBlock(pos.above(), part.get().defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The part has no item, so it is removed without drops.
        if (!state.is(newState.getBlock()) && level.getBlockState(pos.above()).is(part.get())) level.removeBlock(pos.above(), false);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
