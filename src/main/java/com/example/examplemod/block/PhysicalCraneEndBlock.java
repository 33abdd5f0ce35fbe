/*
 * Plain block whose only added behaviour is creating a PhysicalCraneEndBlockEntity at its
 * position.
 */
package com.example.examplemod.block;

import com.example.examplemod.blockentity.PhysicalCraneEndBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The block a physical hose or harpoon rope is tied to. */
public class PhysicalCraneEndBlock extends Block implements EntityBlock {
    public PhysicalCraneEndBlock(Properties properties) {
        super(properties);
    }

    /**
     * Each placement gets a new block entity of its own; this block overrides no ticker.
     */
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new PhysicalCraneEndBlockEntity(pos, state); }
}
