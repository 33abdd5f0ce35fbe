package uk.co.solbelix.fuelpump.block;

import com.simibubi.create.content.equipment.wrench.IWrenchable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

import uk.co.solbelix.fuelpump.blockentity.FuelPumpBlockEntity;
import uk.co.solbelix.fuelpump.entity.FuelNozzleEntity;
import uk.co.solbelix.fuelpump.registry.ModBlockEntities;
import uk.co.solbelix.fuelpump.registry.ModBlocks;

/** A fuel pump with a hose and nozzle; some kinds have a part block that comes and goes with them. */
public class FuelPumpBlock extends Block implements EntityBlock, IWrenchable {
    /** The front face, where the nozzle hangs; it faces the player who placed the pump. */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty PUMP_ENABLED = BooleanProperty.create("pump_enabled");
    /** True while the nozzle is at home on the pump. */
    public static final BooleanProperty STORED_NOZZLE = BooleanProperty.create("stored_nozzle");
    public static final EnumProperty<ReelMode> REEL_MODE = EnumProperty.create("reel_mode", ReelMode.class);
    public static final BooleanProperty FUEL_INPUT_CONNECTED = BooleanProperty.create("fuel_input_connected");
    public static final IntegerProperty FUEL_LEVEL = IntegerProperty.create("fuel_level", 0, 4);

    public FuelPumpBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(PUMP_ENABLED, false)
                .setValue(STORED_NOZZLE, true).setValue(REEL_MODE, ReelMode.STOP)
                .setValue(FUEL_INPUT_CONNECTED, false).setValue(FUEL_LEVEL, 0));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PUMP_ENABLED, STORED_NOZZLE, REEL_MODE, FUEL_INPUT_CONNECTED, FUEL_LEVEL);
    }

    @Override public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction facing = context.getHorizontalDirection().getOpposite();
        // Refused unless the part's space can be replaced.
        BlockPos partPos = partPos(context.getClickedPos(), facing);
        if (partPos != null && !context.getLevel().getBlockState(partPos).canBeReplaced()) return null;
        return defaultBlockState().setValue(FACING, facing);
    }

    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        BlockPos partPos = partPos(pos, state.getValue(FACING));
        if (partPos != null && !level.isClientSide) level.setBlock(partPos, partBlock().defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a real block change takes the part with it; a state change keeps it.
        BlockPos partPos = partPos(pos, state.getValue(FACING));
        if (partPos != null && !state.is(newState.getBlock()) && !level.isClientSide
                && level.getBlockState(partPos).is(partBlock())) level.removeBlock(partPos, false);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /** The vintage top sits above, the industrial reel counter-clockwise of FACING; others have none. */
    private @Nullable BlockPos partPos(BlockPos pos, Direction facing) {
        if (this == ModBlocks.FUEL_PUMP_VINTAGE.get()) return pos.above();
        if (this == ModBlocks.FUEL_PUMP_INDUSTRIAL.get()) return pos.relative(facing.getCounterClockWise());
        return null;
    }

    private Block partBlock() {
        return this == ModBlocks.FUEL_PUMP_VINTAGE.get() ? ModBlocks.FUEL_PUMP_VINTAGE_TOP.get() : ModBlocks.FUEL_PUMP_INDUSTRIAL_REEL.get();
    }

    /** The industrial pump keeps its facing when wrenched, so breaking it still finds its reel. */
    @Override public BlockState getRotatedBlockState(BlockState state, Direction face) {
        return this == ModBlocks.FUEL_PUMP_INDUSTRIAL.get() ? state : IWrenchable.super.getRotatedBlockState(state, face);
    }

    /**
     * On the front face: the nozzle's holder returns it; anyone else takes a loose one, or with none
     * out a fresh one. A nozzle in another hand is left alone. Anywhere else on the body, or with
     * the nozzle docked, using the pump toggles its power.
     */
    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof FuelPumpBlockEntity pump)) return InteractionResult.PASS;
        if (level.isClientSide) return InteractionResult.SUCCESS;
        FuelNozzleEntity nozzle = pump.findNozzle();
        if (hit.getDirection() != state.getValue(FACING) || nozzle != null && nozzle.isDocked()) { pump.toggleSystemPower(); return InteractionResult.CONSUME; }
        if (nozzle != null && nozzle.getHolder() == player) { pump.returnNozzle(nozzle); return InteractionResult.CONSUME; }
        if (nozzle != null) return nozzle.getHolder() == null && nozzle.takeInHand(player, pump.getNozzleItem()) ? InteractionResult.CONSUME : InteractionResult.PASS;
        nozzle = new FuelNozzleEntity(level, pos);
        nozzle.setPos(pump.getHoseAnchor());
        if (!nozzle.takeInHand(player, pump.getNozzleItem())) return InteractionResult.PASS;
        level.addFreshEntity(nozzle);
        pump.setHoseDeployed(true);
        return InteractionResult.CONSUME;
    }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new FuelPumpBlockEntity(pos, state); }

    /** Both sides: the server runs the pump, the client animates the reel. */
    @Override public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return type == ModBlockEntities.FUEL_PUMP.get() ? (tickLevel, tickPos, tickState, blockEntity) -> ((FuelPumpBlockEntity) blockEntity).tick() : null;
    }
}
