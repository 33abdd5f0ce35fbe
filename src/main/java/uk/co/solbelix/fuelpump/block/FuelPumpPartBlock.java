package uk.co.solbelix.fuelpump.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** The vintage pump's top or the industrial pump's reel; the pump mirrors its STORED_NOZZLE into it. */
public class FuelPumpPartBlock extends Block {
    public static final BooleanProperty STORED_NOZZLE = FuelPumpBlock.STORED_NOZZLE;

    public FuelPumpPartBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(STORED_NOZZLE, true));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(STORED_NOZZLE); }
}
