/*
 * Runs the server and client logic of the fluid machines in this package (pumps, delivery and
 * suction reels, air compressors and compressed-air tanks), each holding one FluidTank. On the
 * server, tick copies block-state flags into fields, refreshes visual block properties and runs
 * tickModularSupply. That step makes compressed air, moves fluid between a reel and the
 * neighbouring pump that feeds it, gathers liquid at a suction nozzle and trades fluid with
 * handlers reached through Create pipes. Tick then follows the reel's nozzle entity: it moves
 * fluid through a docked fuel port, drops buckets into the world, and grows or shrinks
 * availableHoseLength by reel mode until the nozzle docks. A reel finds its supply pump among its
 * six neighbours, and power, fluid direction and reel commands pass between the two; on the
 * client, tick only turns the reel animation.
 */
package uk.co.solbelix.fuelpump.blockentity;

import com.example.examplemod.TorchCannon;
import com.example.examplemod.blockentity.PhysicalCraneEndBlockEntity;
import com.example.examplemod.blockentity.SignalFlareCannonBlockEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.api.physics.object.rope.RopeHandle;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.companion.math.JOMLConversion;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;
import dev.simulated_team.simulated.content.blocks.rope.RopeStrandHolderBehavior;
import dev.simulated_team.simulated.content.blocks.rope.RopeStrandHolderBlockEntity;
import dev.simulated_team.simulated.content.blocks.rope.strand.server.ServerRopeStrand;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import uk.co.solbelix.fuelpump.block.FuelPumpBlock;
import uk.co.solbelix.fuelpump.block.FuelPumpPartBlock;
import uk.co.solbelix.fuelpump.block.ModularPumpBlock;
import uk.co.solbelix.fuelpump.block.ReelMode;
import uk.co.solbelix.fuelpump.block.SuctionIntakeBlock;
import uk.co.solbelix.fuelpump.compat.SableSubLevelCompat;
import uk.co.solbelix.fuelpump.entity.FuelNozzleEntity;
import uk.co.solbelix.fuelpump.registry.ModBlockEntities;
import uk.co.solbelix.fuelpump.registry.ModBlocks;
import uk.co.solbelix.fuelpump.registry.ModFluids;
import uk.co.solbelix.fuelpump.registry.ModItems;

/**
 * Implements RopeStrandHolderBlockEntity so the rope behaviour created in addBehaviours can be
 * reached through getBehavior and placed with getAttachmentPoint and getVisualAttachmentPoint.
 */
public class FuelPumpBlockEntity extends KineticBlockEntity implements RopeStrandHolderBlockEntity {
    /** Hose length limit for pumps that are not modular. */
    public static final float MAX_HOSE_LENGTH = 40.0F;
    /** Hose length at or below which a rewinding nozzle is docked. */
    private static final float DOCKING_DISTANCE = 0.75F;

    /** Maximum hose rewind speed at reference reel speed. Slower RPM makes this proportionally slower. */
    private static final float MAX_REWIND_PER_TICK = 0.060F;

    /** Maximum hose payout speed at the current RPM. Rewind and payout intentionally use the same rate curve. */
    private static final float MAX_PAY_OUT_PER_TICK = 0.060F;

    /** Tank capacity of full-size pumps. */
    public static final int FUEL_CAPACITY = 64000;

    // Tunables for fluid transfer rate
    private static final int BASE_TRANSFER_PER_TICK = 50;
    /**
     * Upper bound in mB for one transferBetween call (supply, passive network) and for the
     * speed-based docked-port rate; for example 400 RPM gives 312 from calculateFluidTransferRate,
     * which this caps to 250.
     */
    private static final int MAX_TRANSFER_PER_TICK = 250;
    /**
     * Used only when a docked intake nozzle in filling mode pulls from the port's attached handler
     * in collectLiquid.
     */
    private static final int MAX_INTAKE_PER_TICK = 250;

    /**
     * Breadth-first queue of the world intake search in collectLiquid; it survives across ticks
     * but is not saved, so a reload starts a new search.
     */
    private final ArrayDeque<BlockPos> intakeFrontier = new ArrayDeque<>();
    /**
     * Positions already expanded by the intake search; once it holds 16384 entries no new
     * neighbours are queued.
     */
    private final HashSet<BlockPos> intakeVisited = new HashSet<>();
    /**
     * Nozzle block where the current search was seeded; the search is seeded again when the nozzle
     * moves more than 4 blocks from it.
     */
    private BlockPos intakeOrigin;
    /**
     * Fluid type picked up by the current search; fixed by the first fluid block dequeued, and
     * other fluids are then dropped from the queue.
     */
    private Fluid intakeFluid;

    /**
     * True while a nozzle entity is out; tick sets it back to false when findNozzle can no longer
     * locate that entity.
     */
    private boolean hoseDeployed;
    // null means the mode was never chosen explicitly; the block type then supplies the default.
    private Boolean filling;
    /**
     * Reloaded from the PUMP_ENABLED block state on every server tick and in read when the block
     * has that property, so the block state wins over this field.
     */
    private boolean pumpEnabled;
    /**
     * Hose currently paid out, in blocks; kept within getMaxHoseLength, and reset to 1.2 when the
     * hose is stowed or freshly deployed.
     */
    private float availableHoseLength = MAX_HOSE_LENGTH;
    /**
     * Set on the first rewind tick, after the length has been clipped to the nozzle's real
     * distance; any mode change, stop or docked nozzle clears it so the clip runs again.
     */
    private boolean rewindStarted;
    private boolean aeronauticsHoseRepairApplied;
    /**
     * Result of the last docked-port transfer, read through getters; saved and synced with
     * lastTransferStatus.
     */
    private int lastTransferredAmount;
    /**
     * Status code written by tick and the docked-port transfers, such as NO_HOSE, TRANSFER_OK or
     * PUMP_EMPTY.
     */
    private String lastTransferStatus = "IDLE";
    /**
     * Client-only reel angles in degrees; the remainder operator keeps the sign, so the angle
     * stays inside -360 to 360 in either direction.
     */
    private float previousReelAngle;
    private float reelAngle;
    /**
     * Created in addBehaviours; every use checks for null so code that runs before then does
     * nothing.
     */
    private RopeStrandHolderBehavior hoseRope;
    private long nextPhysicalHoseAttempt;
    /**
     * Cleared by ensureAeronauticsHose on each server tick while a nozzle is out.
     */
    private PhysicalCraneEndBlockEntity pendingHoseConnector;
    private ServerSubLevel pendingHoseBody;
    private long pendingHoseReadyTick;

    /**
     * Capacity is fixed in the constructor by block type, and the same instance is handed out by
     * getFluidHandler and getFuelTank.
     */
    private final FluidTank fuelTank;

    // Fluid modes: 0 is off, 1 is filling, 2 is emptying.
    public boolean isFilling() {
        // With no explicit choice, a suction reel defaults to filling and every other block to
        // emptying. Filling pulls fluid in at the nozzle side (port or world intake) and pushes it
        // on to the supply pump or network; emptying reverses that.
        return filling == null ? isSuction() : filling;
    }

    /**
     * Power wins over direction: an unpowered system reports 0 whatever filling holds; a powered
     * suction reel with no saved choice reports 1.
     */
    public int getFluidMode() { return !isSystemPowered() ? 0 : isFilling() ? 1 : 2; }

    /**
     * Mode 0 only cuts power and leaves filling as it was, so choosing a mode again keeps the
     * direction unless a new one is given.
     */
    public void setFluidMode(int mode) {
        if (mode < 0 || mode > 2) return;
        if (mode != 0) filling = mode == 1;
        // On a reel, power goes to the supply pump, which runs this same method; a pump unit then
        // reaches back to this reel in its loop, while a compressor or tank does not and the
        // reel's own flag follows in the next tickModularSupply.
        FuelPumpBlockEntity source = supplyPump();
        if (source != null) source.setFluidMode(mode); else setSystemPower(mode != 0);
        // Only pump units fan out; supplyPump returns the first match in Direction.values() order,
        // so a reel touching two pumps is only driven by the first one found.
        if (level != null && getBlockState().is(ModBlocks.PUMP_UNIT.get())) for (Direction side : Direction.values()) {
            BlockEntity blockEntity = level.getBlockEntity(worldPosition.relative(side));
            if (blockEntity instanceof FuelPumpBlockEntity reel && reel.isReel() && reel.supplyPump() == this) {
                if (mode != 0) reel.filling = mode == 1;
                reel.setPumpEnabled(mode != 0);
            }
        }
        setChanged(); sendData();
    }

    /**
     * The tank capacity depends on the block state given here, so it never changes for this block
     * entity.
     */
    public FuelPumpBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FUEL_PUMP.get(), pos, state);

        // Compact pumps have a 1 bucket (1000 mB) tank, all other modular machines keep the larger industrial tank.
        int capacity = state.is(ModBlocks.COMPACT_PUMP.get()) ? 1000 : FUEL_CAPACITY;

        // The tank overrides validity per block type and pushes every executed change to the world
        // and clients.
        fuelTank = new FluidTank(capacity) {
            @Override
            public boolean isFluidValid(FluidStack stack) {
                // Delivery reels accept any fluid; air machines hold only compressed air, all others anything but it.
                if (getBlockState().is(ModBlocks.DELIVERY_REEL.get())) return true;
                // Compressed air is split off by type: water offered to a compressor fails because
                // true differs from false, and compressed air offered to a pump unit fails for the
                // same reason.
                boolean acceptsCompressedAir = getBlockState().is(ModBlocks.AIR_COMPRESSOR.get()) || getBlockState().is(ModBlocks.COMPRESSED_AIR_TANK.get());
                return acceptsCompressedAir == stack.is(ModFluids.COMPRESSED_AIR.get());
            }

            @Override
            protected void onContentsChanged() {
                // Runs on every executed fill or drain, so each real transfer marks the chunk
                // dirty and sends a client update.
                setChanged();
                sendData();
            }
        };
    }

    public boolean isHoseDeployed() {
        return hoseDeployed;
    }

    /**
     * Returns false here, so every isMounted() branch in this class takes the standalone path
     * unless a subclass overrides it.
     */
    public boolean isMounted() { return false; }
    /**
     * Returns the hose module when pos holds a SignalFlareCannonBlockEntity, otherwise whatever
     * block entity is there, which may be null.
     */
    public static BlockEntity resolve(Level level, BlockPos pos) {
        BlockEntity found = level.getBlockEntity(pos);
        return found instanceof SignalFlareCannonBlockEntity crane ? crane.getHoseModule() : found;
    }

    protected void applyPumpState(BlockState state) {
        // Mounted modules keep their state on the block entity only. Standalone blocks write the
        // world block with UPDATE_ALL so neighbours and clients are updated.
        if (isMounted()) { setBlockState(state); setChanged(); sendData(); }
        else level.setBlock(worldPosition, state, Block.UPDATE_ALL);
    }

    /**
     * Modular machines are those whose block is a ModularPumpBlock; only they run
     * tickModularSupply and take their hose limit from the block.
     */
    public boolean isModular() { return getBlockState().getBlock() instanceof ModularPumpBlock; }

    public boolean isSuction() { return getBlockState().is(ModBlocks.SUCTION_REEL.get()); }

    public Item getNozzleItem() {
        return isSuction() ? ModItems.SUCTION_INTAKE.get() : ModItems.FUEL_NOZZLE.get();
    }

    /**
     * Both suction and delivery reels count as reels; only reels look for a supply pump and spawn
     * a nozzle on PAY_OUT.
     */
    public boolean isReel() { return isSuction() || getBlockState().is(ModBlocks.DELIVERY_REEL.get()); }

    /**
     * Non-modular blocks fall back to MAX_HOSE_LENGTH, 40 blocks.
     */
    public float getMaxHoseLength() {
        return getBlockState().getBlock() instanceof ModularPumpBlock block ? block.hoseLimit() : MAX_HOSE_LENGTH;
    }

    /**
     * Uses the same block-local offsets as getAttachmentPoint and then converts the point with
     * SableSubLevelCompat.toWorldPosition. For a delivery reel facing north, counterclockwise is
     * west, so the point is the block corner plus (0.22, 0.86, -0.01).
     */
    public Vec3 getHoseAnchor() {
        Direction facing = getBlockState().getValue(FuelPumpBlock.FACING);
        Vec3 local = isSuction()
            ? Vec3.atCenterOf(worldPosition).add(0, -0.57, 0)
            : getBlockState().is(ModBlocks.DELIVERY_REEL.get())
                ? Vec3.atLowerCornerOf(worldPosition).add(0.5, 0.86, 0.5)
                    .add(facing.getStepX() * 0.51, 0, facing.getStepZ() * 0.51)
                    .add(facing.getCounterClockWise().getStepX() * 0.28, 0, facing.getCounterClockWise().getStepZ() * 0.28)
                : Vec3.atCenterOf(worldPosition).add(facing.getStepX() * 0.51, -0.12, facing.getStepZ() * 0.51);
        // Distances to the nozzle, docking checks and the findNozzle search box all use this
        // converted point.
        return SableSubLevelCompat.toWorldPosition(level, local);
    }

    @Override
    public RopeStrandHolderBehavior getBehavior() {
        return hoseRope;
    }

    /**
     * Returns the local point without the sub-level conversion and ignores both arguments;
     * finishAeronauticsHose passes this point to the rope strand.
     */
    public Vec3 getAttachmentPoint(BlockPos ignored, BlockState ignoredState) {
        Direction facing = getBlockState().getValue(FuelPumpBlock.FACING);
        if (getBlockState().is(ModBlocks.DELIVERY_REEL.get())) {
            Direction right = facing.getCounterClockWise();
            return Vec3.atLowerCornerOf(worldPosition).add(0.5, 0.86, 0.5)
                .add(facing.getStepX() * 0.51, 0, facing.getStepZ() * 0.51)
                .add(right.getStepX() * 0.28, 0, right.getStepZ() * 0.28);
        }
        return isSuction()
            ? Vec3.atCenterOf(worldPosition).add(0, -0.57, 0)
            : Vec3.atCenterOf(worldPosition).add(facing.getStepX() * 0.51, -0.12, facing.getStepZ() * 0.51);
    }
    public Vec3 getVisualAttachmentPoint(BlockPos ignored, BlockState ignoredState) { return getHoseAnchor(); }

    /**
     * Docking discards the nozzle entity and stows the hose before the reel is stopped.
     */
    public void returnNozzle(FuelNozzleEntity nozzle) {
        dockNozzle(nozzle);
        setReelMode(ReelMode.STOP);
    }

    /**
     * Returns the first neighbour, in Direction.values() order, that is a pump unit, air
     * compressor or compressed-air tank; non-reels, mounted modules and a missing level get null.
     */
    private FuelPumpBlockEntity supplyPump() {
        if (level == null || !isReel() || isMounted()) return null;
        for (Direction side : Direction.values()) if (level.getBlockEntity(worldPosition.relative(side)) instanceof FuelPumpBlockEntity candidate
                && (candidate.getBlockState().is(ModBlocks.PUMP_UNIT.get())
                || candidate.getBlockState().is(ModBlocks.AIR_COMPRESSOR.get())
                || candidate.getBlockState().is(ModBlocks.COMPRESSED_AIR_TANK.get()))) return candidate;
        return null;
    }
    /**
     * A reel fed by a pump runs at the pump's signed kinetic speed instead of its own.
     */
    protected float operatingSpeed() { FuelPumpBlockEntity source = supplyPump(); return source != null ? source.getSpeed() : getSpeed(); }
    /**
     * Flips the supply pump's flag rather than this reel's; the reel picks up the new value in its
     * next tickModularSupply.
     */
    public void toggleSystemPower() { FuelPumpBlockEntity source = supplyPump(); if (source != null) source.setPumpEnabled(!source.isPumpEnabled()); else setPumpEnabled(!isPumpEnabled()); }
    /**
     * A stopped reel counts as 64 RPM, so reelSpeed() is never 0 and the reel winds at the
     * reference rate with no rotation.
     */
    private float reelSpeed() { float rpm = operatingSpeed(); return rpm == 0 ? 64 : rpm; }
    private void tickModularSupply() {
        if (!isModular()) return;
        // Needs at least 1 RPM and the pump enabled. The amount is half the speed, truncated and
        // held to 5..100 mB per tick: 32 RPM gives 16, 3 RPM gives 1 raised to 5, 256 RPM gives
        // 128 cut to 100.
        if (getBlockState().is(ModBlocks.AIR_COMPRESSOR.get()) && Math.abs(getSpeed()) >= 1 && pumpEnabled) {
            fuelTank.fill(new FluidStack(ModFluids.COMPRESSED_AIR.get(), Math.max(5, Math.min(100, (int)Math.abs(getSpeed()) / 2))), IFluidHandler.FluidAction.EXECUTE);
        }
        // While a suction reel's hose is out, any stowed intake block below it is removed, so the
        // intake is either that block or the nozzle entity.
        if (isSuction() && !isMounted() && hoseDeployed) {
            BlockPos stow = worldPosition.below();
            if (level.getBlockState(stow).is(ModBlocks.SUCTION_INTAKE.get())) level.removeBlock(stow, false);
        }
        // Shrinks the paid-out length when the block's hose limit is lower than the stored value.
        availableHoseLength = Math.min(availableHoseLength, getMaxHoseLength());
        FuelPumpBlockEntity supply = supplyPump();
        if (supply != null) {
            // The reel copies its supply pump's power flag, so toggleSystemPower on either block
            // reaches both.
            if (isPumpEnabled() != supply.isPumpEnabled()) setPumpEnabled(supply.isPumpEnabled());
            if (supply.isPumpEnabled()) {
                // Up to 250 mB per tick moves between reel and supply: filling sends the reel's
                // tank into the pump, emptying draws from the pump into the reel.
                if (isFilling()) transferBetween(fuelTank, supply.fuelTank, MAX_TRANSFER_PER_TICK); else transferBetween(supply.fuelTank, fuelTank, MAX_TRANSFER_PER_TICK);
            }
        }
        // World intake runs on every block that is filling and enabled; collectLiquid returns
        // early when no nozzle is out.
        if (isFilling() && pumpEnabled) {
            collectLiquid();
        }

        // Only pump bodies and reels without a supply pump exchange fluid with the surrounding network.
        if (getBlockState().is(ModBlocks.PUMP_UNIT.get()) || getBlockState().is(ModBlocks.AIR_COMPRESSOR.get()) || getBlockState().is(ModBlocks.COMPRESSED_AIR_TANK.get()) || isReel() && supply == null) tickPassiveMainBodyNetwork();
    }

    /** Exchanges fluid with handlers reached directly or through Create pipes on the top, back and sides. */
    private void tickPassiveMainBodyNetwork() {
        // Runs on the server on even game ticks only, so at most 250 mB moves per two ticks.
        if (level == null || level.isClientSide || level.getGameTime() % 2L != 0L) return;
        Direction facing = getBlockState().getValue(FuelPumpBlock.FACING);
        // The front and bottom faces are not ports; top, back and both sides are tried in that
        // order.
        Direction[] ports = { Direction.UP, facing.getOpposite(), facing.getClockWise(), facing.getCounterClockWise() };
        boolean foundExternal = false;
        boolean movedAny = false;
        // The first port that moves any fluid ends the loop, so at most one transfer happens per
        // call.
        for (Direction port : ports) {
            // Fill mode searches only a short pipe run; drain mode follows a longer run to reach a tank.
            int pipeReach = isFilling() ? 6 : 60;
            IFluidHandler external = findHandlerThroughCreatePipes(worldPosition.relative(port), port.getOpposite(), pipeReach);
            // Skips a missing handler and a path that leads back to this block's own tank.
            if (external == null || external == fuelTank) continue;
            foundExternal = true;
            boolean moved = isFilling()
                ? transferBetween(fuelTank, external, MAX_TRANSFER_PER_TICK)
                : transferBetween(external, fuelTank, MAX_TRANSFER_PER_TICK);
            if (moved) {
                movedAny = true;
                break;
            }
        }

        // A handler is reachable but nothing moved: the transfer is finished, so switch the pump off.
        if (foundExternal && !movedAny) {
            // Filling with fluid still in the tank while a handler is reachable means the network
            // took nothing, so power is cut.
            if (isFilling() && fuelTank.getFluidAmount() > 0) {
                setFluidMode(0);
                return;
            }
            // Emptying stops only when this tank and every reel it feeds are empty; a reel still
            // holding fluid keeps the pump on.
            if (!isFilling() && fuelTank.isEmpty() && connectedReelsEmpty()) {
                setFluidMode(0);
            }
        }
    }

    /**
     * True when no neighbouring reel that names this block as its supply holds fluid; also true
     * when the level is null.
     */
    private boolean connectedReelsEmpty() {
        if (level == null) return true;
        for (Direction side : Direction.values())
            if (level.getBlockEntity(worldPosition.relative(side)) instanceof FuelPumpBlockEntity reel
                && reel.isReel() && reel.supplyPump() == this && !reel.fuelTank.isEmpty()) return false;
        return true;
    }

    /**
     * Finds the fluid handler at the start position or, if that is a Create fluid pipe,
     * the first handler at the end of the connected pipe run (up to maxPipes pipes).
     */
    private IFluidHandler findHandlerThroughCreatePipes(BlockPos start, Direction entrySide, int maxPipes) {
        // Distance counts pipes from the start pipe, which is 1.
        record PipeStep(BlockPos pos, int distance) {}
        // The direct handler is used only when the start block is not a Create fluid pipe.
        IFluidHandler direct = findFluidHandler(start, entrySide);
        if (!isCreatePipe(start)) return direct;

        // Breadth-first over pipe blocks, so the first handler returned is the one reached through
        // the fewest pipes.
        ArrayDeque<PipeStep> open = new ArrayDeque<>();
        HashSet<BlockPos> visited = new HashSet<>();
        open.add(new PipeStep(start.immutable(), 1));
        // Marks this block as visited so the search never turns back into it.
        visited.add(worldPosition);
        while (!open.isEmpty()) {
            PipeStep step = open.removeFirst();
            // A pipe can be queued twice before it is expanded; the second copy is skipped here.
            if (!visited.add(step.pos())) continue;
            for (Direction direction : Direction.values()) {
                BlockPos next = step.pos().relative(direction);
                // Unloaded chunks are skipped rather than loaded.
                if (visited.contains(next) || !level.hasChunkAt(next)) continue;
                // A pipe is followed only while distance < maxPipes; with a reach of 6 a seventh
                // pipe is instead checked as a possible handler.
                if (isCreatePipe(next) && step.distance() < maxPipes) open.addLast(new PipeStep(next.immutable(), step.distance() + 1));
                else {
                    IFluidHandler handler = findFluidHandler(next, direction.getOpposite());
                    // Handlers of any FuelPumpBlockEntity are passed over, so the run can end only
                    // at another kind of block.
                    if (handler != null && handler != fuelTank && !(level.getBlockEntity(next) instanceof FuelPumpBlockEntity)) return handler;
                }
            }
        }
        return null;
    }

    /**
     * A block counts as a pipe when its registry namespace is create and its path contains
     * fluid_pipe.
     */
    private boolean isCreatePipe(BlockPos pos) {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock());
        return "create".equals(key.getNamespace()) && key.getPath().contains("fluid_pipe");
    }

    /**
     * Simulates a drain of up to limit, asks the target how much it would take, then drains just
     * that and fills it. Example: source holds 300, limit 250, target has room for 100, so 250 is
     * previewed, 100 accepted, drained and filled.
     */
    private static boolean transferBetween(IFluidHandler source, IFluidHandler target, int limit) {
        FluidStack preview = source.drain(limit, IFluidHandler.FluidAction.SIMULATE);
        if (preview.isEmpty() || preview.getAmount() <= 0) return false;
        int accepted = target.fill(preview, IFluidHandler.FluidAction.SIMULATE);
        if (accepted <= 0) return false;
        FluidStack drained = source.drain(accepted, IFluidHandler.FluidAction.EXECUTE);
        int filled = target.fill(drained, IFluidHandler.FluidAction.EXECUTE);
        // Fluid the target refuses at execution time is put back into the source, so nothing is
        // lost.
        if (filled < drained.getAmount()) {
            drained.shrink(filled);
            source.fill(drained, IFluidHandler.FluidAction.EXECUTE);
        }
        return filled > 0;
    }

    /** Dispenses one exact internal bucket from the reel tank at the dangling nozzle position. */
    private void emptyIntoWorld(FuelNozzleEntity nozzle) {
        // Needs a full 1000 mB in one drain; a tank holding less does nothing here.
        FluidStack contents = fuelTank.drain(1000, IFluidHandler.FluidAction.SIMULATE);
        if (contents.getAmount() != 1000) return;
        Fluid fluid = contents.getFluid();
        // Only water and lava are placed, and water never in an ultraWarm dimension.
        if (!(fluid == Fluids.WATER || fluid == Fluids.LAVA)
            || fluid == Fluids.WATER && level.dimensionType().ultraWarm()) return;

        // The target is the block the nozzle entity is in.
        BlockPos target = nozzle.blockPosition();
        if (!level.hasChunkAt(target) || !level.isInWorldBounds(target)) return;
        if (!level.getFluidState(target).isEmpty()) {
            // The target already holds fluid: the bucket is spent without placing a block.
            fuelTank.drain(1000, IFluidHandler.FluidAction.EXECUTE);
            return;
        }
        if (!level.getBlockState(target).isAir()) {
            // The target is solid: look for an adjacent air block to place into.
            BlockPos[] outlets = { target.below(), target.north(), target.south(), target.east(), target.west(), target.above() };
            BlockPos selected = null;
            // Neighbours are checked below first, then north, south, east, west and above; the
            // first air block in that order is chosen.
            for (BlockPos outlet : outlets) {
                if (!level.hasChunkAt(outlet) || !level.isInWorldBounds(outlet)) continue;
                // A neighbour that already holds fluid consumes the bucket.
                if (!level.getFluidState(outlet).isEmpty()) { fuelTank.drain(1000, IFluidHandler.FluidAction.EXECUTE); return; }
                if (selected == null && level.getBlockState(outlet).isAir()) selected = outlet;
            }
            // No air neighbour: nothing is placed and the tank keeps its bucket.
            if (selected == null) return;
            target = selected;
        }
        // The bucket is drained only when setBlock reports success, so a refused placement costs
        // nothing.
        if (level.setBlock(target, fluid.defaultFluidState().createLegacyBlock(), Block.UPDATE_ALL)) fuelTank.drain(1000, IFluidHandler.FluidAction.EXECUTE);
    }

    private void collectLiquid() {
        FuelNozzleEntity nozzle = findNozzle();
        // With no nozzle out, the search state is cleared so the next deployment starts afresh.
        if (nozzle == null) { intakeFrontier.clear(); intakeVisited.clear(); intakeOrigin = null; return; }
        // A docked nozzle draws from the port's attached handler instead of the world, and the
        // world search is reset.
        if (nozzle.isDocked()) {
            intakeFrontier.clear(); intakeVisited.clear(); intakeOrigin = null;
            if (level.getBlockEntity(nozzle.getDockedPortPosition()) instanceof FuelPortBlockEntity port) {
                IFluidHandler source = port.getAttachedFluidHandler();
                if (source != null) transferBetween(source, fuelTank, MAX_INTAKE_PER_TICK);
            }
            return;
        }
        // Intake scanning runs every fourth tick.
        if (level.getGameTime() % 4L != 0L) return;
        BlockPos intake = nozzle.blockPosition();
        // Water sources touching the intake are drawn from directly.
        for (BlockPos pos : new BlockPos[] { intake, intake.above(), intake.below(), intake.north(), intake.south(), intake.east(), intake.west() }) {
            if (!level.hasChunkAt(pos)) continue;
            FluidState fluid = level.getFluidState(pos);
            if (fluid.isSource() && fluid.getType() == Fluids.WATER) {
                FluidStack water = new FluidStack(Fluids.WATER, 1000);
                // Only a whole bucket is added; if less than 1000 mB of room is left, nothing is
                // added and the scan still ends.
                if (fuelTank.fill(water, IFluidHandler.FluidAction.SIMULATE) == 1000) fuelTank.fill(water, IFluidHandler.FluidAction.EXECUTE);
                return; // The water source stays in place; at most one bucket per scan.
            }
        }
        // Seeds again when there is no origin, when the nozzle has moved more than 4 blocks (from
        // (0,64,0) to (3,64,3) is distSqr 18 > 16), or when the queue ran dry on a tick divisible
        // by 40.
        if (intakeOrigin == null || intakeOrigin.distSqr(intake) > 16 || (intakeFrontier.isEmpty() && level.getGameTime() % 40L == 0L)) {
            intakeFrontier.clear(); intakeVisited.clear(); intakeFluid = null; intakeOrigin = intake;
            intakeFrontier.add(intake);
            // Seed the search with the intake block and its neighbours.
            for (Direction face : Direction.values()) intakeFrontier.add(intake.relative(face));
        }

        // Breadth-first search through connected fluid of one type; flowing blocks are traversed and the first source found is picked up.
        for (int scanned = 0; scanned < 64 && !intakeFrontier.isEmpty(); scanned++) {
            BlockPos frontPos = intakeFrontier.peek();
            // An unloaded position at the head stops this scan and stays queued for the next one.
            if (!level.hasChunkAt(frontPos)) return;
            BlockState state = level.getBlockState(frontPos);
            FluidState fluid = state.getFluidState();
            // Blocks without fluid, or with a fluid other than the locked type, are dropped
            // without being expanded.
            if (fluid.isEmpty() || intakeFluid != null && !intakeFluid.isSame(fluid.getType())) { intakeFrontier.remove(); continue; }
            FluidStack bucket = new FluidStack(fluid.getType(), 1000);
            // Stop while the tank has no room for a full bucket; the source stays queued.
            if (fluid.isSource() && fuelTank.fill(bucket, IFluidHandler.FluidAction.SIMULATE) < 1000) return;
            // The first fluid block that gets past the checks fixes the type for the rest of this
            // search.
            intakeFluid = fluid.getType();
            intakeFrontier.remove();
            // The position is removed before this check, so a block queued twice is expanded only
            // once.
            if (!intakeVisited.add(frontPos)) continue;
            // Expansion stops after 16384 visited blocks, and neighbours farther than 32 blocks
            // (distSqr 1024) from the origin are never queued.
            if (intakeVisited.size() < 16384) for (Direction face : Direction.values()) {
                BlockPos next = frontPos.relative(face);
                if (next.distSqr(intakeOrigin) <= 1024 && !intakeVisited.contains(next)) intakeFrontier.add(next);
            }
            // Flowing blocks are only walked through; a source is taken through its BucketPickup
            // with no player, and the scan ends after one bucket.
            if (fluid.isSource() && state.getBlock() instanceof BucketPickup pickup) {
                ItemStack collected = pickup.pickupBlock(null, level, frontPos, state);
                if (!collected.isEmpty()) {
                    fuelTank.fill(bucket, IFluidHandler.FluidAction.EXECUTE);
                    return;
                }
            }
        }
    }

    /**
     * Stowing tears down any attached hose rope. Both stowing and a fresh deployment reset the
     * length to 1.2 and the rewind flag, while setting true when already deployed keeps the
     * current length.
     */
    public void setHoseDeployed(boolean hoseDeployed) {
        boolean wasDeployed = this.hoseDeployed;
        this.hoseDeployed = hoseDeployed;
        if (!hoseDeployed) {
            if (hoseRope != null && hoseRope.isAttached()) {
                if (hoseRope.getAttachedStrand() != null) hoseRope.destroyRope(null, hoseRope.getAttachmentPoint(), false);
                else hoseRope.detachRope();
            }
            availableHoseLength = 1.2f;
            rewindStarted = false;
        } else if (!wasDeployed) {
            availableHoseLength = 1.2f;
            rewindStarted = false;
        }
        // On the server the STORED_NOZZLE block property is kept equal to !hoseDeployed.
        if (level != null && !level.isClientSide() && getBlockState().hasProperty(FuelPumpBlock.STORED_NOZZLE)
            && getBlockState().getValue(FuelPumpBlock.STORED_NOZZLE) == hoseDeployed) {
            applyPumpState(getBlockState().setValue(FuelPumpBlock.STORED_NOZZLE, !hoseDeployed));
        }
        setChanged(); sendData();
    }
    /**
     * Sets both the supply pump, if any, and this block, unlike toggleSystemPower, which sets only
     * the supply.
     */
    public void setSystemPower(boolean enabled) { FuelPumpBlockEntity source = supplyPump(); if (source != null) source.setPumpEnabled(enabled); setPumpEnabled(enabled); }
    /** Applies the same panel command to every reel on this manifold, so one switch controls the whole line. */
    public void setPanelReelMode(ReelMode mode) {
        // The recursion stops after one level because reels are never pump units.
        setReelMode(mode);
        if (level != null && getBlockState().is(ModBlocks.PUMP_UNIT.get())) {
            for (Direction side : Direction.values()) { BlockEntity blockEntity = level.getBlockEntity(worldPosition.relative(side));
                if (blockEntity instanceof FuelPumpBlockEntity reel && reel.isReel() && reel.supplyPump() == this) reel.setPanelReelMode(mode); }
        }
    }
    /**
     * A reel reports its supply pump's flag; any other block reports its own.
     */
    public boolean isSystemPowered() { FuelPumpBlockEntity source = supplyPump(); return source != null ? source.isPumpEnabled() : isPumpEnabled(); }
    public boolean isPumpEnabled() { return pumpEnabled; }
    /**
     * Only ever lengthens the hose, to the required length held between 1.2 and the limit: with a
     * 40 limit, 50 asks for 40 and 0.5 asks for 1.2. Returns the resulting length.
     */
    public float allowPassivePayOut(double requiredLength) {
        float wanted = (float) Math.min(getMaxHoseLength(), Math.max(1.2, requiredLength));
        if (wanted > availableHoseLength) { availableHoseLength = wanted; rewindStarted = false; setChanged();
            if (level != null && level.getGameTime() % 2L == 0L) sendData(); }
        return availableHoseLength;
    }
    private void moveNativeHose(int direction, int steps) { if (!(level instanceof ServerLevel server) || hoseRope == null || hoseRope.getAttachedStrand() == null) return; for (int i = 0; i < Math.min(32, steps); i++) PhysicalCraneEndBlockEntity.windHarpoonRope(server, hoseRope, direction); }
    /**
     * Strand length is its point count minus one plus its extension. It winds one step out when
     * the reel allows more than 0.30 extra, and one step in only while retracting when the strand
     * is more than 0.50 too long; between those gaps nothing changes.
     */
    private void synchronizeNativeHoseLength(ServerLevel server) {
        if (hoseRope == null || hoseRope.getOwnedStrand() == null) return;
        ServerRopeStrand strand = hoseRope.getOwnedStrand(); double nativeLength = Math.max(0, strand.getPoints().size() - 1) + strand.getExtension(); double difference = availableHoseLength - nativeLength;
        if (difference > 0.30) PhysicalCraneEndBlockEntity.windHarpoonRope(server, hoseRope, 1);
        else if (difference < -0.50 && isRetracting()) PhysicalCraneEndBlockEntity.windHarpoonRope(server, hoseRope, -1);
    }
    /**
     * The block state must be written too, because tick reloads pumpEnabled from PUMP_ENABLED each
     * tick and would otherwise undo this call.
     */
    public void setPumpEnabled(boolean pumpEnabled) {
        this.pumpEnabled = pumpEnabled;
        if (level != null && !level.isClientSide() && getBlockState().hasProperty(FuelPumpBlock.PUMP_ENABLED)
            && getBlockState().getValue(FuelPumpBlock.PUMP_ENABLED) != pumpEnabled) applyPumpState(getBlockState().setValue(FuelPumpBlock.PUMP_ENABLED, pumpEnabled));
        setChanged(); sendData();
    }
    /**
     * Blocks without a REEL_MODE property always report STOP.
     */
    public ReelMode getReelMode() {
        BlockState state = getBlockState();
        return state.hasProperty(FuelPumpBlock.REEL_MODE) ? state.getValue(FuelPumpBlock.REEL_MODE) : ReelMode.STOP;
    }
    public boolean isPayingOut() { return reelSpeed() != 0f && getReelMode() == ReelMode.PAY_OUT; }
    public boolean isRetracting() { return reelSpeed() != 0f && getReelMode() == ReelMode.RETRACT; }
    /**
     * Any mode other than STOP takes the nozzle away from the player holding it.
     */
    public void setReelMode(ReelMode mode) {
        if (level != null && !level.isClientSide && mode != ReelMode.STOP) {
            FuelNozzleEntity deployed = findNozzle();
            Player holder = deployed == null ? null : deployed.getHolder();
            if (holder != null) deployed.dropFromHolder(holder);
        }
        // PAY_OUT on a reel with no nozzle out spawns a new nozzle 0.8 below the hose anchor.
        if (mode == ReelMode.PAY_OUT && level != null && !level.isClientSide && isReel() && !hoseDeployed && findNozzle() == null) {
            BlockPos stow = worldPosition.below();
            // A suction reel needs replaceable space or its own stowed intake below; otherwise the
            // whole call returns and the mode is not changed.
            if (isSuction() && !isMounted() && !level.getBlockState(stow).canBeReplaced() && !level.getBlockState(stow).is(ModBlocks.SUCTION_INTAKE.get())) return;
            FuelNozzleEntity nozzle = new FuelNozzleEntity(level, worldPosition);
            Vec3 start = getHoseAnchor().add(0, -0.80, 0); nozzle.setPos(start.x, start.y, start.z);
            // If the world refuses the entity, the call returns without deploying the hose or
            // changing the mode.
            if (!level.addFreshEntity(nozzle)) return;
            setHoseDeployed(true); availableHoseLength = 1.2f;
            // The stowed intake block is removed only after the nozzle entity exists.
            if (isSuction() && !isMounted() && level.getBlockState(stow).is(ModBlocks.SUCTION_INTAKE.get())) level.removeBlock(stow, false);
        }
        // A real mode change resets rewindStarted so the next rewind clips the length to the
        // nozzle distance first.
        if (getReelMode() != mode) {
            rewindStarted = false;
            if (level != null && !level.isClientSide() && getBlockState().hasProperty(FuelPumpBlock.REEL_MODE)
                && getBlockState().getValue(FuelPumpBlock.REEL_MODE) != mode) applyPumpState(getBlockState().setValue(FuelPumpBlock.REEL_MODE, mode));
            setChanged(); sendData();
        }
    }

    public float getAvailableHoseLength() {
        return availableHoseLength;
    }

    public void setAvailableHoseLength(float availableHoseLength) {
        // Kept between 0 and the block's hose limit; for example 55 on a block with a 40 limit
        // becomes 40.
        this.availableHoseLength = Math.max(0f, Math.min(getMaxHoseLength(), availableHoseLength));
        setChanged();
        sendData();
    }

    public float getReelSpeed() { return reelSpeed(); }
    /**
     * True for any reel, since reelSpeed() substitutes 64 RPM for a stopped reel.
     */
    public boolean isReceivingRotation() { return reelSpeed() != 0f; }

    public IFluidHandler getFluidHandler() {
        return fuelTank;
    }

    public FluidTank getFuelTank() { return fuelTank; }

    public int getLastTransferredAmount() {
        return lastTransferredAmount;
    }

    public String getLastTransferStatus() {
        return lastTransferStatus;
    }

    /**
     * Blends the last two client ticks' angles for smooth rendering between ticks.
     */
    public float getReelAngle(float partialTick) {
        return Mth.lerp(partialTick, previousReelAngle, reelAngle);
    }

    public boolean shouldShowStoredNozzle() {
        return !hoseDeployed;
    }

    @Override
    public void tick() {
        // Mounted modules skip the kinetic tick.
        if (!isMounted()) super.tick();

        if (level == null) return;
        // Clients only turn the reel; all fluid, hose and block-state work runs on the server.
        if (level.isClientSide()) {
            tickClientReelAnimation();
            return;
        }

        // The block state is the source of truth for power, which lets changes made through the
        // block reach this field.
        if (getBlockState().hasProperty(FuelPumpBlock.PUMP_ENABLED)) pumpEnabled = getBlockState().getValue(FuelPumpBlock.PUMP_ENABLED);
        // Keep the stored-nozzle block state in step with the hose.
        if (getBlockState().hasProperty(FuelPumpBlock.STORED_NOZZLE)) {
            boolean shouldBeStored = !hoseDeployed;
            if (getBlockState().getValue(FuelPumpBlock.STORED_NOZZLE) != shouldBeStored)
                applyPumpState(getBlockState().setValue(FuelPumpBlock.STORED_NOZZLE, shouldBeStored));
        }
        // Mounted modules skip the standalone block-state visuals.
        if (!isMounted()) updateIndustrialVisualStates();
        // Supply, intake and network exchange run before the hose checks below, so they also work
        // with the hose stowed.
        tickModularSupply();

        // With the hose stowed there is no nozzle to track, and only the status is updated.
        if (!hoseDeployed) {
            rewindStarted = false;
            lastTransferStatus = "NO_HOSE";
            return;
        }

        // findNozzle also discards duplicate nozzles tied to this block.
        FuelNozzleEntity nozzle = findNozzle();


        // The nozzle entity is gone or outside the 128-block search box, so the hose is marked
        // stowed.
        if (nozzle == null) {
            setHoseDeployed(false);
            return;
        }
        // Keep the physical hose rope and its length in step with the reel.
        if (level instanceof ServerLevel server) {
            ensureAeronauticsHose(server, nozzle);
            synchronizeNativeHoseLength(server);
        }

        // A docked nozzle moves fluid at the speed-based rate: filling pulls from the port's tank,
        // emptying pushes into it.
        if (nozzle.isDocked() && pumpEnabled) {
            if (isFilling()) transferFuelFromDockedPort(nozzle);
            else transferFuelToDockedPort(nozzle);
        }
        // An exposed nozzle mouth is an output unless the machine is explicitly intaking from it.
        if (!nozzle.isDocked() && pumpEnabled && !isFilling() && !fuelTank.getFluid().is(ModFluids.COMPRESSED_AIR.get())
            && level.getGameTime() % 4L == 0L) emptyIntoWorld(nozzle);

        ReelMode mode = getReelMode();
        // Retracting docks once the nozzle is within 1.35 blocks of the anchor, whatever the
        // remaining length.
        if (mode == ReelMode.RETRACT && nozzle.position().distanceTo(getHoseAnchor()) <= 1.35) {
            dockNozzle(nozzle); setReelMode(ReelMode.STOP); return;
        }
        if (mode == ReelMode.STOP) { rewindStarted = false; return; }
        if (nozzle.isDocked()) { rewindStarted = false; return; }

        // Pay-out grows the allowed length by one step per tick up to the limit; at 16 RPM a step
        // is 0.015 blocks, and at 128 RPM it is capped at 0.06.
        if (mode == ReelMode.PAY_OUT) {
            rewindStarted = false;
            float payOutAmount = calculatePayOutAmount();
            if (payOutAmount <= 0) return;

            availableHoseLength = Math.min(getMaxHoseLength(), availableHoseLength + payOutAmount);
            setChanged();
            // Length is synced every other tick to keep client packets down while the hose moves.
            if (level.getGameTime() % 2L == 0L) sendData();
            return;
        }

        // On the first rewind tick, slack beyond the nozzle is dropped at once: a 40-block
        // allowance with the nozzle 10 blocks away becomes 10 before winding starts.
        if (!rewindStarted) {
            availableHoseLength = Math.min(availableHoseLength, getActualNozzleDistance(nozzle));
            rewindStarted = true;
            setChanged();
            sendData();
        }

        float rewindAmount = calculateRewindAmount();
        if (rewindAmount <= 0) return;

        // Shrinks by the speed-based step but never below 0.
        availableHoseLength = Math.max(0, availableHoseLength - rewindAmount);
        setChanged();
        if (level.getGameTime() % 2L == 0L) sendData();

        // Docking needs both a short hose (0.75 or less) and the nozzle within 1.20 blocks of the
        // anchor.
        if (availableHoseLength <= DOCKING_DISTANCE && nozzle.position().distanceTo(getHoseAnchor()) <= 1.20) {
            dockNozzle(nozzle);
        }
    }

    @SuppressWarnings("unused")
    private void pullFuelFromAdjacentHandlers() {
        int room = fuelTank.getCapacity() - fuelTank.getFluidAmount();
        if (room <= 0 || level == null) return;

        BlockPos sourcePosition = worldPosition.below();
        IFluidHandler source = findFluidHandler(sourcePosition, Direction.UP);
        if (source == null || source == fuelTank) {
            lastTransferStatus = "NO_BOTTOM_INPUT";
            return;
        }

        int wanted = Math.min(MAX_TRANSFER_PER_TICK, room);
        FluidStack simulated = source.drain(wanted, IFluidHandler.FluidAction.SIMULATE);
        if (simulated.isEmpty()) {
            lastTransferStatus = "BOTTOM_INPUT_EMPTY";
            return;
        }

        int accepted = fuelTank.fill(simulated, IFluidHandler.FluidAction.SIMULATE);
        if (accepted <= 0) {
            lastTransferStatus = "PUMP_TANK_REJECTED";
            return;
        }

        FluidStack drained = source.drain(accepted, IFluidHandler.FluidAction.EXECUTE);
        if (drained.isEmpty()) {
            lastTransferStatus = "BOTTOM_DRAIN_FAILED";
            return;
        }

        fuelTank.fill(drained, IFluidHandler.FluidAction.EXECUTE);
        lastTransferStatus = "INTAKE_OK";
    }


    /**
     * Server only; each block property below is written only when its value changes.
     */
    private void updateIndustrialVisualStates() {
        if (level == null || level.isClientSide()) return;

        BlockState current = getBlockState();
        // The input counts as connected when a fluid handler is below or the block below has
        // fluid_tank in its registry path.
        boolean connected = findFluidHandler(worldPosition.below(), Direction.UP) != null;
        ResourceLocation belowKey = BuiltInRegistries.BLOCK.getKey(level.getBlockState(worldPosition.below()).getBlock());
        connected |= belowKey.getPath().contains("fluid_tank");
        boolean powered = current.getValue(FuelPumpBlock.PUMP_ENABLED);
        int amount = fuelTank.getFluidAmount();
        // Maps fill to 0..4 by rounding up, and any non-empty tank shows at least 1: with 64000
        // capacity, 1 mB gives 1, 16001 mB gives 2, and a full tank gives 4.
        int fuelLevel = amount <= 0 ? 0 : Math.max(1, Math.min(4, (int) Math.ceil(amount * 4.0D / fuelTank.getCapacity())));

        if (current.hasProperty(FuelPumpBlock.FUEL_INPUT_CONNECTED) && current.getValue(FuelPumpBlock.FUEL_INPUT_CONNECTED) != connected) {
            // current carries the first change forward, so the second write does not undo it.
            current = current.setValue(FuelPumpBlock.FUEL_INPUT_CONNECTED, connected);
            level.setBlock(worldPosition, current, Block.UPDATE_ALL);
        }
        if (current.hasProperty(FuelPumpBlock.FUEL_LEVEL) && current.getValue(FuelPumpBlock.FUEL_LEVEL) != fuelLevel) {
            current = current.setValue(FuelPumpBlock.FUEL_LEVEL, fuelLevel);
            level.setBlock(worldPosition, current, Block.UPDATE_ALL);
        }

        // The vintage top block and the industrial reel block (on the counterclockwise side) copy
        // the main block's STORED_NOZZLE value.
        if (current.is(ModBlocks.FUEL_PUMP_VINTAGE.get())) {
            BlockPos topPos = worldPosition.above();
            BlockState topState = level.getBlockState(topPos);
            if (topState.is(ModBlocks.FUEL_PUMP_VINTAGE_TOP.get())) {
                boolean stored = current.getValue(FuelPumpBlock.STORED_NOZZLE);
                if (topState.getValue(FuelPumpPartBlock.STORED_NOZZLE) != stored) level.setBlock(topPos, topState.setValue(FuelPumpPartBlock.STORED_NOZZLE, stored), Block.UPDATE_ALL);
            }
        } else if (current.is(ModBlocks.FUEL_PUMP_INDUSTRIAL.get())) {
            Direction facing = current.getValue(FuelPumpBlock.FACING);
            BlockPos reelPos = worldPosition.relative(facing.getCounterClockWise());
            BlockState reelState = level.getBlockState(reelPos);
            if (reelState.is(ModBlocks.FUEL_PUMP_INDUSTRIAL_REEL.get())) {
                boolean stored = current.getValue(FuelPumpBlock.STORED_NOZZLE);
                if (reelState.getValue(FuelPumpPartBlock.STORED_NOZZLE) != stored) level.setBlock(reelPos, reelState.setValue(FuelPumpPartBlock.STORED_NOZZLE, stored), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Tries the preferred face first, then the sideless query, then each face in
     * Direction.values() order; returns null when none exposes a fluid handler.
     */
    protected IFluidHandler findFluidHandler(BlockPos position, Direction preferredSide) {
        if (level == null) return null;

        IFluidHandler handler = level.getCapability(Capabilities.FluidHandler.BLOCK, position, preferredSide);
        if (handler == null) handler = level.getCapability(Capabilities.FluidHandler.BLOCK, position, null);

        if (handler == null) {
            for (Direction side : Direction.values()) {
                handler = level.getCapability(Capabilities.FluidHandler.BLOCK, position, side);
                if (handler != null) break;
            }
        }

        return handler;
    }

    /**
     * Each early exit records why nothing moved and leaves lastTransferredAmount at 0.
     */
    private void transferFuelToDockedPort(FuelNozzleEntity nozzle) {
        lastTransferredAmount = 0;

        if (level == null) {
            lastTransferStatus = "NO_LEVEL";
            return;
        }

        BlockPos portPosition = nozzle.getDockedPortPosition();
        if (!(level.getBlockEntity(portPosition) instanceof FuelPortBlockEntity port)) {
            lastTransferStatus = "NO_PORT";
            return;
        }

        if (!port.hasConnectedNozzle()) {
            lastTransferStatus = "PORT_NOT_CONNECTED";
            return;
        }

        IFluidHandler target = port.getAttachedFluidHandler();
        if (target == null) {
            lastTransferStatus = "NO_TARGET_TANK";
            return;
        }

        // The amount per tick depends on rotation speed.
        int transferLimit = calculateFluidTransferRate();
        FluidStack simulatedDrain = fuelTank.drain(transferLimit, IFluidHandler.FluidAction.SIMULATE);
        if (simulatedDrain.isEmpty()) {
            lastTransferStatus = "PUMP_EMPTY";
            return;
        }

        int accepted = target.fill(simulatedDrain, IFluidHandler.FluidAction.SIMULATE);
        if (accepted <= 0) {
            lastTransferStatus = "TARGET_REJECTED";
            return;
        }

        FluidStack drained = fuelTank.drain(accepted, IFluidHandler.FluidAction.EXECUTE);
        if (drained.isEmpty()) {
            lastTransferStatus = "DRAIN_FAILED";
            return;
        }

        int actuallyFilled = target.fill(drained, IFluidHandler.FluidAction.EXECUTE);

        // Fluid the target refuses at execution is filled back into the pump tank.
        if (actuallyFilled < drained.getAmount()) {
            FluidStack remainder = drained.copy();
            remainder.setAmount(drained.getAmount() - actuallyFilled);
            fuelTank.fill(remainder, IFluidHandler.FluidAction.EXECUTE);
        }

        lastTransferredAmount = actuallyFilled;
        if (actuallyFilled > 0) {
            lastTransferStatus = "TRANSFER_OK";
            setChanged();
            // Only a successful transfer marks the block dirty, and clients are updated on even
            // ticks only.
            if (level.getGameTime() % 2L == 0L) sendData();
        } else {
            lastTransferStatus = "TARGET_REJECTED";
        }
    }

    /**
     * Mirror of transferFuelToDockedPort with the port's tank as source and this tank as target;
     * the statuses name the source side instead.
     */
    private void transferFuelFromDockedPort(FuelNozzleEntity nozzle) {
        lastTransferredAmount = 0;

        if (level == null) { lastTransferStatus = "NO_LEVEL"; return; }

        BlockPos portPosition = nozzle.getDockedPortPosition();
        if (!(level.getBlockEntity(portPosition) instanceof FuelPortBlockEntity port)) {
            lastTransferStatus = "NO_PORT";
            return;
        }
        if (!port.hasConnectedNozzle()) { lastTransferStatus = "PORT_NOT_CONNECTED"; return; }

        IFluidHandler source = port.getAttachedFluidHandler();
        if (source == null) { lastTransferStatus = "NO_SOURCE_TANK"; return; }

        int transferLimit = calculateFluidTransferRate();
        FluidStack preview = source.drain(transferLimit, IFluidHandler.FluidAction.SIMULATE);
        if (preview.isEmpty() || preview.getAmount() <= 0) { lastTransferStatus = "SOURCE_EMPTY"; return; }

        int accepted = fuelTank.fill(preview, IFluidHandler.FluidAction.SIMULATE);
        if (accepted <= 0) { lastTransferStatus = "PUMP_TANK_REJECTED"; return; }

        FluidStack drained = source.drain(accepted, IFluidHandler.FluidAction.EXECUTE);
        if (drained.isEmpty()) { lastTransferStatus = "SOURCE_EMPTY"; return; }

        int actuallyFilled = fuelTank.fill(drained, IFluidHandler.FluidAction.EXECUTE);
        // The part this tank could not take goes back into the port's tank.
        if (actuallyFilled < drained.getAmount()) {
            FluidStack remainder = drained.copy();
            remainder.setAmount(drained.getAmount() - actuallyFilled);
            source.fill(remainder, IFluidHandler.FluidAction.EXECUTE);
        }

        lastTransferredAmount = actuallyFilled;
        if (actuallyFilled > 0) {
            lastTransferStatus = "TRANSFER_OK";
            setChanged();
            if (level.getGameTime() % 2L == 0L) sendData();
        } else {
            lastTransferStatus = "PUMP_TANK_REJECTED";
        }
    }

    /**
     * Scales 50 mB by RPM/64 but never below the base: 0 or 32 RPM gives 50, 128 gives 100, 320
     * gives 250, and 400 gives 312 capped to 250.
     */
    private int calculateFluidTransferRate() {
        float rpm = Math.abs(operatingSpeed());
        int rate = Math.round(BASE_TRANSFER_PER_TICK * Math.max(1.0F, rpm / 64.0F));
        return Math.min(MAX_TRANSFER_PER_TICK, rate);
    }

    /**
     * Measures to the holding player when there is one, otherwise to the nozzle, and keeps the
     * result between 0.75 and the hose limit.
     */
    private float getActualNozzleDistance(FuelNozzleEntity nozzle) {
        Vec3 pumpConnection = getHoseAnchor();
        Player holder = nozzle.getHolder();
        Vec3 nozzlePosition = holder != null ? holder.position() : nozzle.position();
        double distance = pumpConnection.distanceTo(nozzlePosition);
        return (float) Math.max(DOCKING_DISTANCE, Math.min(getMaxHoseLength(), distance));
    }

    /**
     * Step is RPM/64 times 0.060, held to 0.0125..0.060 blocks per tick: 32 RPM gives 0.03, 8 RPM
     * gives 0.0075 raised to 0.0125, and 64 RPM or more gives 0.06.
     */
    private float calculateRewindAmount() {
        float rpm = Math.abs(reelSpeed());

        if (rpm <= 0.0F) return 0.0F;

        float rewindAmount = (rpm / 64.0F) * MAX_REWIND_PER_TICK;
        return Math.max(0.0125F, Math.min(MAX_REWIND_PER_TICK, rewindAmount));
    }

    /**
     * Same curve and bounds as calculateRewindAmount, so hose pays out and rewinds at the same
     * speed.
     */
    private float calculatePayOutAmount() {
        float rpm = Math.abs(reelSpeed());
        if (rpm <= 0.0F) return 0.0F;

        // Payout uses the same RPM curve as rewind.
        float payOutAmount = (rpm / 64.0F) * MAX_PAY_OUT_PER_TICK;
        return Math.max(0.0125F, Math.min(MAX_PAY_OUT_PER_TICK, payOutAmount));
    }

    /**
     * Searches a box 128 blocks out from the anchor for nozzles tied to this block's position.
     * Only the first is kept; each extra one is discarded and one nozzle item is taken from the
     * player holding it.
     */
    public FuelNozzleEntity findNozzle() {
        if (level == null) return null;
        List<FuelNozzleEntity> nozzles = level.getEntitiesOfClass(FuelNozzleEntity.class,
                new AABB(getHoseAnchor(), getHoseAnchor()).inflate(128),
                entity -> entity.getPumpPosition().equals(worldPosition));
        if (nozzles.isEmpty()) return null;
        // Keep the first nozzle; discard duplicates and take their item from whoever holds them.
        FuelNozzleEntity keeper = nozzles.getFirst();
        for (FuelNozzleEntity nozzle : nozzles) if (nozzle != keeper) {
            Player duplicateHolder = nozzle.getHolder();
            if (duplicateHolder != null) removeOneNozzleItem(duplicateHolder);
            nozzle.discard();
        }
        return keeper;
    }

    /**
     * A free-standing suction reel rebuilds its intake block below, owned from above; if that
     * space is blocked the reel just stops and the nozzle stays out.
     */
    private void dockNozzle(FuelNozzleEntity nozzle) {
        if (isSuction() && !isMounted()) {
            Direction side = Direction.DOWN; BlockPos stow = worldPosition.relative(side);
            if (!level.getBlockState(stow).canBeReplaced() && !level.getBlockState(stow).is(ModBlocks.SUCTION_INTAKE.get())) { setReelMode(ReelMode.STOP); return; }
            level.setBlock(stow, ModBlocks.SUCTION_INTAKE.get().defaultBlockState().setValue(SuctionIntakeBlock.OWNER, side.getOpposite()), Block.UPDATE_ALL);
        }
        // The holder loses one nozzle item, so the item in hand and the entity vanish together.
        Player holder = nozzle.getHolder(); if (holder != null) removeOneNozzleItem(holder); nozzle.discard(); setHoseDeployed(false);
    }

    /**
     * Removes a single item from the first inventory slot that holds a nozzle, and stops there.
     */
    private static void removeOneNozzleItem(Player player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) { ItemStack stack = player.getInventory().getItem(i);
            if (ModItems.isNozzle(stack)) { stack.shrink(1); if (stack.isEmpty()) player.getInventory().setItem(i, ItemStack.EMPTY); player.getInventory().setChanged(); return; } }
    }

    /**
     * Turns 0.125 degrees per RPM per tick, held to 1..32, backwards while paying out: 64 RPM
     * gives 8 degrees per tick, and a stopped reel also gets 8 because it counts as 64 RPM.
     */
    private void tickClientReelAnimation() {
        previousReelAngle = reelAngle;

        if (reelSpeed() == 0.0F) return;

        ReelMode mode = getReelMode();
        if (mode == ReelMode.STOP) return;

        float direction = mode == ReelMode.PAY_OUT ? -1.0F : 1.0F;
        float degreesPerTick = Math.min(32.0F, Math.max(1.0F, Math.abs(reelSpeed()) * 0.125F));
        reelAngle = (reelAngle + direction * degreesPerTick) % 360.0F;
    }



    /**
     * The rope behaviour is created here and added to the block entity's behaviour list.
     */
    @Override public void addBehaviours(List<BlockEntityBehaviour> behaviours) { hoseRope = new RopeStrandHolderBehavior(this); behaviours.add(hoseRope); }

    /**
     * tick passes a non-null server, so this destroys or detaches any attached hose rope, clears
     * the pending endpoint and sets the flag, then returns.
     */
    private void ensureAeronauticsHose(ServerLevel server, FuelNozzleEntity nozzle) {
        if (hoseRope == null) return;
        if (server != null) {
            // The physical hose is not used: drop any attached rope and pending endpoint.
            if (hoseRope.isAttached()) {
                if (hoseRope.getAttachedStrand() != null) hoseRope.destroyRope(null, hoseRope.getAttachmentPoint(), false);
                else hoseRope.detachRope();
            }
            pendingHoseConnector = null;
            pendingHoseBody = null;
            aeronauticsHoseRepairApplied = true;
            return;
        }
        if (!aeronauticsHoseRepairApplied) {
            aeronauticsHoseRepairApplied = true;
            if (hoseRope.isAttached()) {
                if (hoseRope.getAttachedStrand() != null) hoseRope.destroyRope(null, hoseRope.getAttachmentPoint(), false);
                else hoseRope.detachRope();
            }
            setChanged();
        }
        if (hoseRope.isAttached() && hoseRope.getAttachedStrand() == null) hoseRope.detachRope();
        if (!hoseRope.isAttached()) {
            // Place an anchor block at the nozzle, assemble it into its own body and attach the rope a few ticks later.
            if (pendingHoseConnector != null) {
                if (server.getGameTime() >= pendingHoseReadyTick) finishAeronauticsHose(server, nozzle);
            } else if (server.getGameTime() >= nextPhysicalHoseAttempt) {
            nextPhysicalHoseAttempt = server.getGameTime() + 20L; Vec3 wanted = nozzle.getHolder() != null
                ? nozzle.getHolder().getEyePosition().add(nozzle.getHolder().getLookAngle().scale(1.35)).add(0, -0.35, 0) : nozzle.position();
            BlockPos endPos = BlockPos.containing(wanted); if (!server.getBlockState(endPos).canBeReplaced()) endPos = BlockPos.containing(wanted.add(0,1,0));
            if (!server.getBlockState(endPos).canBeReplaced()) return;
            server.setBlock(endPos, TorchCannon.PHYSICAL_HARPOON_ANCHOR.get().defaultBlockState(), Block.UPDATE_ALL);
            ServerSubLevel endpointBody = SubLevelAssemblyHelper.assembleBlocks(server, endPos, List.of(endPos), new BoundingBox3i(endPos, endPos));
            BlockPos endpointPlotPos = endpointBody.getPlot().getCenterBlock();
            if (!(endpointBody.getLevel().getBlockEntity(endpointPlotPos) instanceof PhysicalCraneEndBlockEntity connector)) return;
            connector.followFuelNozzle(nozzle.getUUID());
            pendingHoseConnector = connector; pendingHoseBody = endpointBody; pendingHoseReadyTick = server.getGameTime() + 12L;
            }
        }
    }

    private void finishAeronauticsHose(ServerLevel server, FuelNozzleEntity nozzle) {
        PhysicalCraneEndBlockEntity connector = pendingHoseConnector;
        ServerSubLevel endpointBody = pendingHoseBody;
        pendingHoseConnector = null;
        pendingHoseBody = null;
        if (connector == null || endpointBody == null || connector.isRemoved()
            || !hoseRope.createRope(connector.getRopeHolder(), false)) {
            nextPhysicalHoseAttempt = server.getGameTime() + 20L;
            return;
        }
        ServerRopeStrand strand = hoseRope.getAttachedStrand();
        if (strand != null) {
            RopeHandle.AttachmentPoint start = hoseRope.ownsRope() ? RopeHandle.AttachmentPoint.START : RopeHandle.AttachmentPoint.END;
            RopeHandle.AttachmentPoint end = hoseRope.ownsRope() ? RopeHandle.AttachmentPoint.END : RopeHandle.AttachmentPoint.START;
            strand.setAttachment(start, JOMLConversion.toJOML(getAttachmentPoint(worldPosition, getBlockState())), sublevelBodyAt(server, worldPosition));
            strand.setAttachment(end, JOMLConversion.toJOML(connector.getAttachmentPoint(connector.getBlockPos(), connector.getBlockState())), endpointBody);
            strand.wakeUp();
        }
        setChanged();
        sendData();
    }

    /**
     * Returns the server sub-level whose plot owns the chunk at pos, or null when the level has no
     * container, pos is out of bounds, or the plot holds no server sub-level.
     */
    private static ServerSubLevel sublevelBodyAt(ServerLevel level, BlockPos pos) {
        ServerSubLevelContainer container = SubLevelContainer.getContainer(level);
        if (container == null || !container.inBounds(pos)) return null;
        LevelPlot plot = container.getPlot(new ChunkPos(pos));
        return plot != null && plot.getSubLevel() instanceof ServerSubLevel body ? body : null;
    }


    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        // Saves the resolved direction, so after a reload filling is always explicit and no longer
        // follows the block's default.
        tag.putBoolean("Filling", isFilling());
        tag.putBoolean("HoseDeployed", hoseDeployed);
        tag.putBoolean("PumpEnabled", pumpEnabled);
        tag.putFloat("AvailableHoseLength", availableHoseLength);
        tag.putBoolean("RewindStarted", rewindStarted);
        tag.putBoolean("AeronauticsHoseRepairApplied", aeronauticsHoseRepairApplied);
        tag.putInt("LastTransferredAmount", lastTransferredAmount);
        tag.putString("LastTransferStatus", lastTransferStatus);
        tag.put("FuelTank", fuelTank.writeToNBT(registries, new CompoundTag()));

        // super.write runs after the fields are written, which keeps Create's kinetic data in the
        // same tag.
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        // Kinetic state is read first; the fields below are then filled from the tag.
        super.read(tag, registries, clientPacket);
        hoseDeployed = tag.getBoolean("HoseDeployed");
        // A missing key leaves filling null, so the block type supplies the default direction.
        filling = tag.contains("Filling") ? tag.getBoolean("Filling") : null;
        pumpEnabled = tag.getBoolean("PumpEnabled");
        // As in tick, the PUMP_ENABLED block state overrides the saved flag.
        if (getBlockState().hasProperty(FuelPumpBlock.PUMP_ENABLED)) pumpEnabled = getBlockState().getValue(FuelPumpBlock.PUMP_ENABLED);
        rewindStarted = tag.getBoolean("RewindStarted");
        aeronauticsHoseRepairApplied = tag.getBoolean("AeronauticsHoseRepairApplied");
        lastTransferredAmount = tag.getInt("LastTransferredAmount");
        lastTransferStatus = tag.contains("LastTransferStatus") ? tag.getString("LastTransferStatus") : "IDLE";
        // The tank is replaced only when the tag carries one, so partial client packets keep the
        // current contents.
        if (tag.contains("FuelTank")) fuelTank.readFromNBT(registries, tag.getCompound("FuelTank"));
        if (tag.contains("AvailableHoseLength")) {
            // A saved length is held to the current limit; a tag without one sets the full hose
            // length.
            availableHoseLength = Math.max(0f, Math.min(getMaxHoseLength(), tag.getFloat("AvailableHoseLength")));
        } else {
            availableHoseLength = getMaxHoseLength();
        }

    }
}
