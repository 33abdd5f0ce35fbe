/*
 * Links a controller item to a cannon base when used on a block, and opens a control session
 * through CannonControlSessions. The first use on a cannon stores the resolved base position. A
 * second use on the same resolved base, or a use in the air while the stored link still points at
 * a valid base, starts a session for the server player.
 */
package com.example.examplemod.item;

import com.example.examplemod.control.CannonControlSessions;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class HandheldControllerItem extends Item {
    public HandheldControllerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Base resolution runs on both sides, so the client also returns PASS when the click finds
        // no base.
        BlockPos cannon = ControllerLinking.findCannonBase(context.getLevel(), context.getClickedPos());
        if (cannon == null) {
            return InteractionResult.PASS;
        }
        if (!context.getLevel().isClientSide) {
            BlockPos existing = ControllerLinking.getLinkedCannon(context.getItemInHand());
            // With no stored link, existing is null and equals is false, so an unlinked controller
            // always links first and only opens a session on a later click.
            if (cannon.equals(existing) && context.getPlayer() instanceof ServerPlayer serverPlayer) {
                CannonControlSessions.start(serverPlayer, cannon);
                return InteractionResult.CONSUME;
            }
            // Clicking a different base replaces the old link without opening a session.
            ControllerLinking.setLinkedCannon(context.getItemInHand(), cannon);
            if (context.getPlayer() != null) {
                context.getPlayer().displayClientMessage(Component.literal("Portable controller linked to this cannon."), true);
            }
        }
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        BlockPos cannon = ControllerLinking.getLinkedCannon(stack);
        // Checking and starting happen only on the server; the client always reports success.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            // Also covers a stack with no link and a linked position in an unloaded chunk, since
            // isValidCannon returns false for both.
            if (!ControllerLinking.isValidCannon(level, cannon)) {
                player.displayClientMessage(Component.literal("This controller is not linked to a valid cannon."), true);
                return InteractionResultHolder.fail(stack);
            }
            CannonControlSessions.start(serverPlayer, cannon);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
