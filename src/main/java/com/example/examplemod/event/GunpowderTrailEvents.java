/*
 * Places a gunpowder trail block when a player right-clicks with gunpowder. The trail goes into
 * the block next to the clicked face, but only if that spot is replaceable and the block under it
 * has a sturdy top face. Unlike the dynamite handler, sneaking is not needed.
 */
package com.example.examplemod.event;

import com.example.examplemod.TorchCannon;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "torchcannon")
public final class GunpowderTrailEvents {
    private GunpowderTrailEvents() {
    }

    @SubscribeEvent
    public static void placeTrail(PlayerInteractEvent.RightClickBlock event) {
        if (!event.getItemStack().is(Items.GUNPOWDER) || event.getFace() == null) {
            return;
        }
        Level level = event.getLevel();
        BlockPos target = event.getPos().relative(event.getFace());
        // Both checks run on client and server, so both sides agree on whether to cancel.
        if (!level.getBlockState(target).canBeReplaced()
                || !level.getBlockState(target.below()).isFaceSturdy(level, target.below(), Direction.UP)) {
            return;
        }
        // The server places the trail, takes one gunpowder unless the player is in creative mode,
        // and plays a sand sound. Passing a null player makes the sound play for everyone nearby,
        // including the placer.
        if (!level.isClientSide) {
            level.setBlock(target, TorchCannon.GUNPOWDER_TRAIL.get().defaultBlockState(), Block.UPDATE_ALL);
            if (!event.getEntity().getAbilities().instabuild) {
                event.getItemStack().shrink(1);
            }
            level.playSound(null, target, SoundEvents.SAND_PLACE, SoundSource.BLOCKS, 0.7F, 1.15F);
        }
        // Cancelling on both sides stops vanilla from using the gunpowder or the clicked block.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide));
    }
}
