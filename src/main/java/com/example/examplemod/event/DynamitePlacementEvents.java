/*
 * Handles sneaking right-clicks with a dynamite stick or dynamite bundle item. The charge goes
 * into the block next to the clicked face, either stacking onto an existing pile or placing a new
 * charge block. A pile only stacks when it is the same kind as the held item and faces the same
 * support, and only while its COUNT is below 5 for sticks or below 3 for bundles. When a charge is
 * placed, the event is cancelled with a success result, and one item is taken unless the player is
 * in creative mode.
 */
package com.example.examplemod.event;

import com.example.examplemod.TorchCannon;
import com.example.examplemod.block.DynamiteBundleBlock;
import com.example.examplemod.block.DynamiteStickPileBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "torchcannon")
public final class DynamitePlacementEvents {
    private DynamitePlacementEvents() {
    }

    @SubscribeEvent
    public static void placeCharge(PlayerInteractEvent.RightClickBlock event) {
        // Needs the player to be sneaking and the click to have a face; a plain right-click goes
        // on to normal handling.
        if (!event.getEntity().isShiftKeyDown() || event.getFace() == null) {
            return;
        }
        boolean stick = event.getItemStack().is(TorchCannon.DYNAMITE_STICK.get());
        boolean bundle = event.getItemStack().is(TorchCannon.DYNAMITE_BUNDLE_ITEM.get());
        if (!stick && !bundle) {
            return;
        }

        Level level = event.getLevel();
        BlockPos target = event.getPos().relative(event.getFace());
        // The support direction points back at the clicked block and is stored as FACING. A charge
        // placed on the east face of a wall therefore faces west, toward that wall.
        Direction support = event.getFace().getOpposite();
        BlockState state = level.getBlockState(target);
        boolean placed = false;

        // Stacking needs all three to match. A pile that is full or faces another way falls
        // through to the replaceable check below.
        if (stick && state.is(TorchCannon.DYNAMITE_STICK_PILE.get())
                && state.getValue(DynamiteStickPileBlock.FACING) == support
                && state.getValue(DynamiteStickPileBlock.COUNT) < 5) {
            // The client also sets placed, so both sides cancel the event, but only the server
            // changes the block.
            if (!level.isClientSide) {
                level.setBlock(target, state.setValue(DynamiteStickPileBlock.COUNT,
                        state.getValue(DynamiteStickPileBlock.COUNT) + 1), Block.UPDATE_ALL);
            }
            placed = true;
        } else if (bundle && state.is(TorchCannon.DYNAMITE_BUNDLE.get())
                && state.getValue(DynamiteBundleBlock.FACING) == support
                && state.getValue(DynamiteBundleBlock.COUNT) < 3) {
            if (!level.isClientSide) {
                level.setBlock(target, state.setValue(DynamiteBundleBlock.COUNT,
                        state.getValue(DynamiteBundleBlock.COUNT) + 1), Block.UPDATE_ALL);
            }
            placed = true;
        } else if (state.canBeReplaced()) {
            if (!level.isClientSide) {
                level.setBlock(target, stick
                        ? TorchCannon.DYNAMITE_STICK_PILE.get().defaultBlockState()
                        .setValue(DynamiteStickPileBlock.FACING, support)
                        : TorchCannon.DYNAMITE_BUNDLE.get().defaultBlockState()
                        .setValue(DynamiteBundleBlock.FACING, support), Block.UPDATE_ALL);
            }
            placed = true;
        }

        if (placed) {
            if (!level.isClientSide && !event.getEntity().getAbilities().instabuild) {
                event.getItemStack().shrink(1);
            }
            // Cancelling stops vanilla from also using the item or the clicked block.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide));
        }
    }
}
