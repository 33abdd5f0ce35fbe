/*
 * Lets a player dock a carried nozzle at this port and later take it back, both handled on the
 * server. useItemOn finds the nozzle entity this player holds, takes one nozzle item from them,
 * docks the entity at the port and records its UUID in the port's block entity. useWithoutItem
 * looks that UUID up again, asks the nozzle's pump for its nozzle item and puts it in the player's
 * hand before clearing the record. Both go through dockedNozzle, which casts the level to
 * ServerLevel, so each handler returns on the client before reaching it.
 */
package uk.co.solbelix.fuelpump.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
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

import org.jetbrains.annotations.Nullable;

import uk.co.solbelix.fuelpump.blockentity.FuelPortBlockEntity;
import uk.co.solbelix.fuelpump.blockentity.FuelPumpBlockEntity;
import uk.co.solbelix.fuelpump.entity.FuelNozzleEntity;
import uk.co.solbelix.fuelpump.registry.ModItems;

/**
 * A filler port on a tank. Using it with the nozzle item docks the carried nozzle, and with an empty
 * hand takes it back; while docked, its pump moves fuel through the port.
 */
public class FuelPortBlock extends Block implements EntityBlock {
    /** Away from the tank: the clicked face, so the clicked block is behind the port. */
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public FuelPortBlock(Properties properties) {
        super(properties);
        // North is only the registered default; placement always replaces it with the clicked
        // face.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }

    /**
     * Clicking a tank's east side gives FACING east, with the tank one block west of the port.
     */
    @Override public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState().setValue(FACING, context.getClickedFace()); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new FuelPortBlockEntity(pos, state); }

    @Override protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Anything but a nozzle item in the main hand on a port with its block entity falls
        // through to the default interaction.
        if (hand != InteractionHand.MAIN_HAND || !ModItems.isNozzle(stack) || !(level.getBlockEntity(pos) instanceof FuelPortBlockEntity port)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // The client only reports success; docking happens on the server.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;
        // One nozzle per port: the one this player carries.
        if (dockedNozzle(level, pos, port) != null) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // The search box is the player's bounding box grown by 16 blocks each way; if several
        // nozzles name this player as holder, the first returned is used.
        FuelNozzleEntity nozzle = level.getEntitiesOfClass(FuelNozzleEntity.class, player.getBoundingBox().inflate(16), entity -> entity.getHolder() == player)
                .stream().findFirst().orElse(null);
        // A nozzle item with no carried nozzle entity near the player docks nothing.
        if (nozzle == null) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // The item is removed and the holder cleared before dock fixes the entity in place, and
        // the UUID is stored last so dockedNozzle can find it on the next use.
        nozzle.dropFromHolder(player);
        nozzle.dock(pos);
        port.setConnectedNozzleUuid(nozzle.getUUID());
        return ItemInteractionResult.CONSUME;
    }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only an empty main hand can take the nozzle back.
        if (!player.getMainHandItem().isEmpty() || !(level.getBlockEntity(pos) instanceof FuelPortBlockEntity port)) return InteractionResult.PASS;
        if (level.isClientSide) return InteractionResult.SUCCESS;
        FuelNozzleEntity nozzle = dockedNozzle(level, pos, port);
        // If the pump cannot be resolved or the player has no room for the item, nothing changes
        // and the port keeps its record.
        if (nozzle == null || !(FuelPumpBlockEntity.resolve(level, nozzle.getPumpPosition()) instanceof FuelPumpBlockEntity pump)
                || !nozzle.takeInHand(player, pump.getNozzleItem())) return InteractionResult.PASS;
        // The record is cleared only once the nozzle is in the player's hand.
        port.clearConnectedNozzle();
        return InteractionResult.CONSUME;
    }

    /** The recorded nozzle counts only while it exists and is docked here. */
    private static @Nullable FuelNozzleEntity dockedNozzle(Level level, BlockPos pos, FuelPortBlockEntity port) {
        // A stale record, whose entity is gone or now docked at another position, yields null,
        // which lets useItemOn dock a new nozzle here.
        return port.getConnectedNozzleUuid().map(((ServerLevel) level)::getEntity).orElse(null) instanceof FuelNozzleEntity nozzle
                && pos.equals(nozzle.getDockedPortPosition()) ? nozzle : null;
    }
}
