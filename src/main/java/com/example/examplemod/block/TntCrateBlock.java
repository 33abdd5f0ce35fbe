package com.example.examplemod.block;

import com.example.examplemod.TorchCannon;
import com.example.examplemod.blockentity.TntCrateBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A crate that holds up to nine dynamite bundles. */
public class TntCrateBlock extends Block implements EntityBlock {
    public TntCrateBlock(Properties properties) {
        super(properties);
    }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new TntCrateBlockEntity(pos, state); }

    /** Using a dynamite bundle puts one in; a full crate or another item passes to the block use. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        if (!stack.is(TorchCannon.DYNAMITE_BUNDLE_ITEM.get())
                || !(level.getBlockEntity(pos) instanceof TntCrateBlockEntity crate)
                || crate.bundles() >= TntCrateBlockEntity.MAX_BUNDLES) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // Only the server counts; the client sees it through the update tag.
        if (!level.isClientSide) {
            crate.addBundle();
            if (!player.getAbilities().instabuild) stack.shrink(1);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }
}
