// Stand-in for Minecraft 1.21.1's FluidState.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public class FluidState {
    private final Fluid type;

    FluidState(Fluid type) { this.type = type; }

    public Fluid getType() { return type; }

    public boolean isEmpty() { return type == Fluids.EMPTY; }

    public boolean isSource() { return !isEmpty() && type.getSource() == type; }

    public BlockState createLegacyBlock() {
        BlockState state = type.block.get().defaultBlockState();
        // Flowing fluid always gets level 1 here; Minecraft uses its amount.
        return state.hasProperty(LiquidBlock.LEVEL) ? state.setValue(LiquidBlock.LEVEL, isSource() ? 0 : 1) : state;
    }
}
