package com.example.examplemod.item;

import com.example.examplemod.blockentity.SignalFlareCannonBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** Pull cord for large cannons or mortars. */
public class FiringCordItem extends Item {
    /**
     * Key under which the attached cannon's position is stored as a packed long.
     */
    private static final String CANNON_POS = "LargeCannonCordPos";

    public FiringCordItem(Properties properties) {
        super(properties);
    }

    public static void attach(ItemStack stack, BlockPos pos) {
        // Replaces any earlier attachment on the stack.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong(CANNON_POS, pos.asLong()));
    }

    /**
     * Returns null when the stack has no attachment.
     */
    private static BlockPos attachedCannon(ItemStack stack) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return tag.contains(CANNON_POS) ? BlockPos.of(tag.getLong(CANNON_POS)) : null;
    }

    private static void detach(ItemStack stack) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.remove(CANNON_POS));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        // A use with no player passes without searching.
        if (player == null) {
            return InteractionResult.PASS;
        }
        BlockPos clicked = context.getClickedPos();
        SignalFlareCannonBlockEntity nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        // Search around the clicked block for the nearest large cannon or mortar.
        for (BlockPos candidate : BlockPos.betweenClosed(clicked.offset(-6, -4, -6), clicked.offset(6, 4, 6))) {
            // The box is 13x9x13 (1521 positions). Only cannons whose installed head is
            // "large_cannon" or "mortar" count, and on equal squared distance the first one found
            // is kept.
            if (level.getBlockEntity(candidate) instanceof SignalFlareCannonBlockEntity cannon
                    && (cannon.getInstalledHead().equals("large_cannon") || cannon.getInstalledHead().equals("mortar"))) {
                double distance = candidate.distSqr(clicked);
                if (distance < nearestDistance) {
                    nearest = cannon;
                    nearestDistance = distance;
                }
            }
        }
        if (nearest == null) {
            return InteractionResult.PASS;
        }
        // The client returns success without doing anything; the server sends the stack and player
        // to the handler for the head type.
        if (!level.isClientSide) {
            if (nearest.getInstalledHead().equals("mortar")) {
                nearest.useMortarItem(context.getItemInHand(), player);
            } else {
                nearest.useLargeCannonItem(context.getItemInHand(), player);
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        BlockPos pos = attachedCannon(stack);
        // Pulling needs all of these to hold: a stored position, a loaded chunk, a flare cannon
        // block entity there, and this player's UUID matching the one the cannon recorded for its
        // cord.
        if (pos != null && level.isLoaded(pos)
                && level.getBlockEntity(pos) instanceof SignalFlareCannonBlockEntity cannon
                && player.getUUID().equals(cannon.getLargeFiringCordPlayer())) {
            // The link is cleared only when the cannon reports a successful pull; otherwise it
            // stays, and the use still counts as a success.
            if (!level.isClientSide && cannon.pullLargeFiringCord(player)) {
                detach(stack);
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }
        // This failure path runs on both sides. The message is sent only from the server, but
        // detaching and the failed result happen on client and server alike.
        if (!level.isClientSide) {
            player.displayClientMessage(Component.literal("Attach this firing cord to a loaded large cannon first."), true);
        }
        // Clear any stale link.
        detach(stack);
        return InteractionResultHolder.fail(stack);
    }
}
