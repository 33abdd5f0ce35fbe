// Stand-in for Create 6's AllBlocks.
package com.simibubi.create;

import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public class AllBlocks {
    public static final BlockEntry<Block> ROPE = new BlockEntry<>("rope", new Block(Properties.of().noCollission()));
    /**
     * A plain Block with no connection states or flow, unlike Create's fluid pipe block.
     */
    public static final BlockEntry<Block> FLUID_PIPE = new BlockEntry<>("fluid_pipe", new Block(Properties.of().noOcclusion()));
    public static final BlockEntry<Block> ENCASED_FLUID_PIPE = new BlockEntry<>("encased_fluid_pipe", new Block(Properties.of()));
    public static final BlockEntry<FluidTankBlock> FLUID_TANK = new BlockEntry<>("fluid_tank", new FluidTankBlock(Properties.of().noOcclusion()));
    /** Host: Create keeps it in AllBlockEntityTypes. */
    public static final BlockEntityType<FluidTankBlockEntity> FLUID_TANK_ENTITY = BlockEntityType.Builder.of(FluidTankBlockEntity::new, FLUID_TANK.get()).build(null);

    /** Host: called once at boot. */
    public static void register() {
        for (BlockEntry<?> entry : List.of(ROPE, FLUID_PIPE, ENCASED_FLUID_PIPE, FLUID_TANK))
            BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("create", entry.name), entry.block);
        BuiltInRegistries.BLOCK_ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("create", "fluid_tank"), FLUID_TANK_ENTITY);
        new RegisterCapabilitiesEvent().registerBlockEntity(Capabilities.FluidHandler.BLOCK, FLUID_TANK_ENTITY, (tank, side) -> tank.getTankInventory());
    }

    /** Registrate's BlockEntry. */
    public record BlockEntry<T extends Block>(String name, T block) {
        public T get() { return block; }

        public BlockState getDefaultState() { return block.defaultBlockState(); }
    }
}
