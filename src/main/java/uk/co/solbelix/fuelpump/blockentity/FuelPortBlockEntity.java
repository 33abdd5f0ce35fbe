/*
 * A fuel port's block entity. It records the UUID of a connected nozzle, saved under
 * "ConnectedNozzle", and it finds the fluid handler that feeds the port from the block behind its
 * facing. If a Create pipe is behind the port, a bounded breadth-first search along the pipes runs
 * first. Otherwise, or if that search finds nothing, the block behind is queried on the side
 * facing the port, then with a null side, then on each of the six sides.
 */
package uk.co.solbelix.fuelpump.blockentity;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.Nullable;

import uk.co.solbelix.fuelpump.block.FuelPortBlock;
import uk.co.solbelix.fuelpump.registry.ModBlockEntities;

public class FuelPortBlockEntity extends BlockEntity {
    /**
     * Null means no nozzle is connected; each setter calls setChanged so the change is saved.
     */
    private UUID connectedNozzleUuid;

    public FuelPortBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FUEL_PORT.get(), pos, state);
    }

    public Optional<UUID> getConnectedNozzleUuid() {
        return Optional.ofNullable(connectedNozzleUuid);
    }

    public void setConnectedNozzleUuid(UUID uuid) {
        this.connectedNozzleUuid = uuid;
        setChanged();
    }

    public void clearConnectedNozzle() {
        this.connectedNozzleUuid = null;
        setChanged();
    }

    public boolean hasConnectedNozzle() {
        return connectedNozzleUuid != null;
    }

    @Nullable
    public IFluidHandler getAttachedFluidHandler() {
        // Returns null until the entity is attached to a level.
        if (level == null) return null;

        // A state without FACING is treated as NORTH, so the source is looked for to the SOUTH.
        Direction facing = getBlockState().hasProperty(FuelPortBlock.FACING)
                ? getBlockState().getValue(FuelPortBlock.FACING) : Direction.NORTH;
        Direction behind = facing.getOpposite();
        BlockPos sourcePos = worldPosition.relative(behind);

        // If a Create pipe sits behind the port, search a short distance along the pipes for a fluid handler.
        if (isCreateFluidPipe(sourcePos)) {
            IFluidHandler routed = findHandlerThroughCreatePipes(sourcePos);
            if (routed != null) return routed;
        }

        // The facing side is the source block's face that touches the port.
        IFluidHandler handler = level.getCapability(Capabilities.FluidHandler.BLOCK, sourcePos, facing);
        if (handler != null) return handler;

        handler = level.getCapability(Capabilities.FluidHandler.BLOCK, sourcePos, null);
        if (handler != null) return handler;

        for (Direction side : Direction.values()) {
            handler = level.getCapability(Capabilities.FluidHandler.BLOCK, sourcePos, side);
            if (handler != null) return handler;
        }

        return null;
    }

    @Nullable
    private IFluidHandler findHandlerThroughCreatePipes(BlockPos firstPipe) {
        // Bounded breadth-first search: only Create fluid pipes are traversed, up to depth 5;
        // other neighbours are checked for a fluid handler.
        ArrayDeque<PipeSearchNode> open = new ArrayDeque<>();
        Set<BlockPos> visitedPipes = new HashSet<>();
        // The search starts at depth 1, and pipes at depth 5 are not expanded, so at most five
        // pipes are walked, though the neighbours of the fifth pipe are still checked for a
        // handler.
        open.add(new PipeSearchNode(firstPipe.immutable(), 1));
        visitedPipes.add(firstPipe.immutable());

        while (!open.isEmpty()) {
            PipeSearchNode node = open.removeFirst();
            for (Direction direction : Direction.values()) {
                BlockPos next = node.pos.relative(direction);
                // The port's own position is never queried or queued.
                if (next.equals(worldPosition)) continue;

                if (isCreateFluidPipe(next)) {
                    // visitedPipes.add returns false for a pipe already seen, which stops loops in
                    // pipe networks.
                    if (node.depth < 5 && visitedPipes.add(next.immutable())) {
                        open.addLast(new PipeSearchNode(next.immutable(), node.depth + 1));
                    }
                    continue;
                }

                // The first handler found is returned, so the nearest one in breadth-first order
                // wins; the side queried is the face toward the pipe.
                IFluidHandler handler = level.getCapability(Capabilities.FluidHandler.BLOCK, next, direction.getOpposite());
                if (handler == null) handler = level.getCapability(Capabilities.FluidHandler.BLOCK, next, null);
                if (handler != null) return handler;
            }
        }

        return null;
    }

    private boolean isCreateFluidPipe(BlockPos pos) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock());
        // A block counts as a pipe when its registry namespace is "create" and its path contains
        // "fluid_pipe" or "encased_pipe".
        return "create".equals(id.getNamespace()) && (id.getPath().contains("fluid_pipe") || id.getPath().contains("encased_pipe"));
    }

    private record PipeSearchNode(BlockPos pos, int depth) {}

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The key is left out when no nozzle is connected, and loadAdditional reads a missing key
        // back as null.
        if (connectedNozzleUuid != null) tag.putUUID("ConnectedNozzle", connectedNozzleUuid);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        connectedNozzleUuid = tag.hasUUID("ConnectedNozzle") ? tag.getUUID("ConnectedNozzle") : null;
    }
}
