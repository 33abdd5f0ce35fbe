/*
 * A pump block whose behaviour branches on its Kind value. For SUCTION, placement needs a
 * replaceable block below, an intake block is put there, and that intake is removed when the pump
 * is replaced. Using the pump with a nozzle item returns a nozzle that this player holds. Using it
 * bare-handed hit-tests the front face in face-local coordinates to toggle power or open the reel
 * menu. Failing that, it toggles power, switches reel mode, or forwards to the superclass with a
 * hit point rebuilt at the reel.
 */
package uk.co.solbelix.fuelpump.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import uk.co.solbelix.fuelpump.blockentity.FuelPumpBlockEntity;
import uk.co.solbelix.fuelpump.menu.FuelPumpReelMenu;
import uk.co.solbelix.fuelpump.registry.ModBlocks;
import uk.co.solbelix.fuelpump.registry.ModItems;

/** One block class shared by several pump tiers; Kind selects the tier's behaviour. */
public class ModularPumpBlock extends FuelPumpBlock {
    public final Kind kind;

    public ModularPumpBlock(BlockBehaviour.Properties properties, Kind kind) { super(properties); this.kind = kind; }

    @Override public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = super.getStateForPlacement(context);
        // Placement is refused (null) for SUCTION when the block below can't be replaced, because
        // setPlacedBy needs that space for the intake.
        if (state != null && kind == Kind.SUCTION && !context.getLevel().getBlockState(context.getClickedPos().relative(Direction.DOWN)).canBeReplaced()) return null;
        return state;
    }

    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (kind != Kind.SUCTION || level.isClientSide) return;
        // The intake stores the opposite direction, UP, so that intakePos.relative(OWNER) leads
        // back to this pump.
        Direction owner = Direction.DOWN;
        BlockPos intakePos = pos.relative(owner);
        // The intake is only placed if the space is still replaceable; otherwise the pump stands
        // without one.
        if (level.getBlockState(intakePos).canBeReplaced()) level.setBlock(intakePos, ModBlocks.SUCTION_INTAKE.get().defaultBlockState().setValue(SuctionIntakeBlock.OWNER, owner.getOpposite()), Block.UPDATE_ALL);
    }

    @Override public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // This runs only when the block itself is replaced, not when the same block just changes
        // state, and only on the server.
        if (!state.is(newState.getBlock()) && kind == Kind.SUCTION && !level.isClientSide) {
            BlockPos intakePos = pos.below();
            BlockState intake = level.getBlockState(intakePos);
            // Only an intake whose OWNER points back at this position is removed, so an intake
            // belonging to another reel is left in place.
            if (intake.is(ModBlocks.SUCTION_INTAKE.get()) && intakePos.relative(intake.getValue(SuctionIntakeBlock.OWNER)).equals(pos)) level.removeBlock(intakePos, false);
        }
        // The superclass call runs in every case, after the intake cleanup.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /**
     * COMPACT gets 15; every other kind gets 50.
     */
    public float hoseLimit() { return kind == Kind.COMPACT ? 15f : 50f; }

    @Override protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only a nozzle in the main hand is handled here; anything else falls through to
        // useWithoutItem.
        if (hand != InteractionHand.MAIN_HAND || !ModItems.isNozzle(stack)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // The client reports SUCCESS without changing anything; the server does the work below.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof FuelPumpBlockEntity pump) {
            var nozzle = pump.findNozzle();
            // A nozzle is returned only when this player is holding it; otherwise use falls
            // through to default handling.
            if (nozzle != null && nozzle.getHolder() == player) { pump.returnNozzle(nozzle); return ItemInteractionResult.CONSUME; }
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override public BlockState getRotatedBlockState(BlockState state, Direction direction) {
        // SUCTION ignores rotation, keeping it in line with its intake, which is tied to the
        // position below rather than to facing.
        return kind == Kind.SUCTION ? state : super.getRotatedBlockState(state, direction);
    }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof FuelPumpBlockEntity pump)) return InteractionResult.PASS;
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (kind == Kind.COMPRESSOR) {
            // local is the hit point relative to the block's lower corner, with each axis in 0..1.
            Direction facing = state.getValue(FACING); Vec3 local = hit.getLocation().subtract(Vec3.atLowerCornerOf(pos));
            // x is the horizontal position across the front face as seen from outside. For
            // example, facing SOUTH with local.x 0.3 gives x 0.7.
            double x = switch (facing) { case SOUTH -> 1 - local.x; case EAST -> local.z; case WEST -> 1 - local.z; default -> local.x; };
            // COMPRESSOR only reacts to a power switch rectangle on its front face (x .1875–.4375,
            // y .59375–.84375); any other hit passes.
            if (hit.getDirection() == facing && x >= .1875 && x <= .4375 && local.y >= .59375 && local.y <= .84375) { pump.toggleSystemPower(); return InteractionResult.CONSUME; }
            return InteractionResult.PASS;
        }

        var nozzle = pump.findNozzle();
        // A nozzle held by this player is returned before any panel is tested.
        if (nozzle != null && nozzle.getHolder() == player) { pump.returnNozzle(nozzle); return InteractionResult.CONSUME; }

        Direction facing = state.getValue(FACING);
        Vec3 local = hit.getLocation().subtract(Vec3.atLowerCornerOf(pos));
        double x = switch (facing) { case SOUTH -> 1 - local.x; case EAST -> local.z; case WEST -> 1 - local.z; default -> local.x; };
        boolean delivery = kind == Kind.DELIVERY;
        // The panel rectangle is x .68–.96, y .68–.98 for DELIVERY, and x .10–.48, y .12–.98 for
        // the other kinds.
        double minX = delivery ? .68 : .10;
        double maxX = delivery ? .96 : .48;
        double minY = delivery ? .68 : .12;
        if (hit.getDirection() == facing && x >= minX && x <= maxX && local.y >= minY && local.y <= .98) {
            // The upper band of the panel toggles power and the rest opens the reel menu. For
            // example, on a non-delivery pump y 0.6 (≥ .58) toggles power, while y 0.3 opens the
            // menu.
            if (local.y >= (delivery ? .82 : .58)) pump.toggleSystemPower(); else FuelPumpReelMenu.open(player, pump); return InteractionResult.CONSUME;
        }

        // Plain pumps, or a docked nozzle: using the body toggles power.
        if (kind == Kind.PUMP || (nozzle != null && nozzle.isDocked())) { pump.toggleSystemPower(); return InteractionResult.CONSUME; }
        // Sneaking forwards to the superclass at the same point, with the hit face forced to the
        // front.
        if (player.isShiftKeyDown()) return super.useWithoutItem(state, level, pos, player, new BlockHitResult(hit.getLocation(), state.getValue(FACING), pos, false));
        if (nozzle != null) {
            // When a nozzle is out but neither docked nor held by this player, each use flips
            // between RETRACT and STOP.
            pump.setReelMode(pump.isRetracting() ? ReelMode.STOP : ReelMode.RETRACT);
            return InteractionResult.CONSUME;
        }
        // With no nozzle, the hit is rebuilt at the reel point on the front face, rotated to match
        // facing. For example, DELIVERY facing EAST uses (1, .88, .22).
        Vec3 reel = delivery ? switch (facing) {
            case SOUTH -> new Vec3(.78, .88, 1);
            case EAST -> new Vec3(1, .88, .22);
            case WEST -> new Vec3(0, .88, .78);
            default -> new Vec3(.22, .88, 0);
        } : switch (facing) {
            case SOUTH -> new Vec3(.15, .12, 1);
            case EAST -> new Vec3(1, .12, .85);
            case WEST -> new Vec3(0, .12, .15);
            default -> new Vec3(.85, .12, 0);
        };
        return super.useWithoutItem(state, level, pos, player, new BlockHitResult(Vec3.atLowerCornerOf(pos).add(reel), facing, pos, false));
    }

    public enum Kind { COMPACT, PUMP, DELIVERY, SUCTION, COMPRESSOR, AIR_TANK }
}
