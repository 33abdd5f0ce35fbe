/*
 * Turns a clicked block into the position of the cannon base a controller should link to, stores
 * that position in an item stack's custom data, reads it back, and checks whether a stored
 * position still holds a base. findCannonBase works through an ordered series of matches: direct
 * bases, turret-to-cabinet, harpoon cannons, flare formations, control bases and their parts, and
 * heads or barrels that look only directly above or below. If none of these return, it falls back
 * to a nearest-base scan. isValidCannon checks a stored position against a fixed list of base
 * kinds before it is used.
 */
package com.example.examplemod.item;

import com.example.examplemod.TorchCannon;
import com.example.examplemod.block.CannonTurretBlock;
import com.example.examplemod.block.MultiCannonControlBasePartBlock;
import com.example.examplemod.block.SignalFlareCannonBaseBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import uk.co.solbelix.fuelpump.blockentity.FuelPumpBlockEntity;

public final class ControllerLinking {
    /**
     * Custom data key; the position is stored as a single long from BlockPos.asLong.
     */
    private static final String LINK_KEY = "TorchCannonLinkedPos";

    private ControllerLinking() {
    }

    /**
     * The order of checks matters. The harpoon scan runs before the flare, control-base and head
     * checks, so clicking one of those within 2 blocks of a harpoon cannon links to the harpoon
     * instead. Returns null if nothing matches.
     */
    @Nullable
    public static BlockPos findCannonBase(Level level, BlockPos clickedPos) {
        if (level.getBlockEntity(clickedPos) instanceof FuelPumpBlockEntity) {
            return clickedPos;
        }

        BlockState state = level.getBlockState(clickedPos);
        if (state.is(TorchCannon.CANNON_CABINET.get())) {
            return clickedPos;
        }
        // A turret's cabinet sits one block behind its facing; if that block is not a cabinet, the
        // search goes on to the later checks.
        if (state.is(TorchCannon.CANNON_TURRET.get())) {
            Direction facing = state.getValue(CannonTurretBlock.FACING);
            BlockPos possibleBase = clickedPos.relative(facing.getOpposite());
            if (level.getBlockState(possibleBase).is(TorchCannon.CANNON_CABINET.get())) {
                return possibleBase;
            }
        }
        if (state.is(TorchCannon.HARPOON_CANNON.get())) {
            return clickedPos;
        }
        BlockPos harpoonBase = findNearbyHarpoonBase(level, clickedPos);
        if (harpoonBase != null) {
            return harpoonBase;
        }
        if (state.is(TorchCannon.SIGNAL_FLARE_CANNON.get())) {
            // A flare cannon block links to the core of its formation, not to the clicked block.
            return SignalFlareCannonBaseBlock.findFormation(level, clickedPos).core();
        }
        if (state.is(TorchCannon.MEDIUM_CANNON_CONTROL_BASE.get())
                || state.is(TorchCannon.LARGE_CANNON_CONTROL_BASE.get())) {
            return clickedPos;
        }
        // Parts of a multi-block control base hand off to the part's own rootPos.
        if (state.getBlock() instanceof MultiCannonControlBasePartBlock part) {
            return part.rootPos(clickedPos, state);
        }
        // Barrels and heads look only directly below or above, never at the wide scan, so they
        // return null when no flare base touches them.
        if (state.is(TorchCannon.SIGNAL_FLARE_CANNON_BARREL.get())) {
            return findAdjacentUtilityBase(level, clickedPos);
        }
        if (state.is(TorchCannon.GRENADE_TURRET_HEAD.get())
                || state.is(TorchCannon.GATLING_CANNON_HEAD.get())
                || state.is(TorchCannon.MEDIUM_AUTOCANNON_HEAD.get())
                || state.is(TorchCannon.ROCKET_LAUNCHER_HEAD.get())
                || state.is(TorchCannon.SMALL_ROCKET_LAUNCHER_HEAD.get())
                || state.is(TorchCannon.FLAMETHROWER_TURRET_HEAD.get())
                || state.is(TorchCannon.WATER_CANNON_TURRET_HEAD.get())
                || state.is(TorchCannon.SEARCHLIGHT_TURRET_HEAD.get())
                || state.is(TorchCannon.TORCH_CANNON_HEAD.get())
                || state.is(TorchCannon.HARPOON_CANNON_HEAD.get())) {
            return findAdjacentUtilityBase(level, clickedPos);
        }

        return findNearbyCannonBase(level, clickedPos);
    }

    @Nullable
    private static BlockPos findNearbyCannonBase(Level level, BlockPos clickedPos) {
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int x = -4; x <= 4; x++) {
            for (int y = -4; y <= 4; y++) {
                for (int z = -4; z <= 4; z++) {
                    BlockPos check = clickedPos.offset(x, y, z);
                    BlockState state = level.getBlockState(check);
                    if (state.is(TorchCannon.CANNON_CABINET.get())
                            || state.is(TorchCannon.HARPOON_CANNON.get())
                            || state.is(TorchCannon.SIGNAL_FLARE_CANNON.get())
                            || state.is(TorchCannon.MEDIUM_CANNON_CONTROL_BASE.get())
                            || state.is(TorchCannon.LARGE_CANNON_CONTROL_BASE.get())) {
                        BlockPos resolved = state.is(TorchCannon.SIGNAL_FLARE_CANNON.get())
                                ? SignalFlareCannonBaseBlock.findFormation(level, check).core() : check;
                        double distance = resolved.distSqr(clickedPos);
                        if (distance < bestDistance) {
                            bestDistance = distance;
                            best = resolved;
                        }
                    }
                }
            }
        }
        return best;
    }

    @Nullable
    private static BlockPos findNearbyHarpoonBase(Level level, BlockPos clickedPos) {
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos check = clickedPos.offset(x, y, z);
                    if (level.getBlockState(check).is(TorchCannon.HARPOON_CANNON.get())) {
                        return check;
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    private static BlockPos findAdjacentUtilityBase(Level level, BlockPos headPos) {
        BlockPos below = headPos.below();
        if (level.getBlockState(below).is(TorchCannon.SIGNAL_FLARE_CANNON.get())
                && !level.getBlockState(below).getValue(SignalFlareCannonBaseBlock.UPSIDE_DOWN)) {
            return below;
        }
        BlockPos above = headPos.above();
        if (level.getBlockState(above).is(TorchCannon.SIGNAL_FLARE_CANNON.get())
                && level.getBlockState(above).getValue(SignalFlareCannonBaseBlock.UPSIDE_DOWN)) {
            return above;
        }
        return null;
    }

    public static void setLinkedCannon(ItemStack stack, BlockPos basePos) {
        // Overwrites any earlier link stored on the stack.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong(LINK_KEY, basePos.asLong()));
    }

    @Nullable
    public static BlockPos getLinkedCannon(ItemStack stack) {
        // A stack without custom data reads as empty, so an unlinked stack returns null.
        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = data.copyTag();
        return tag.contains(LINK_KEY) ? BlockPos.of(tag.getLong(LINK_KEY)) : null;
    }

    public static boolean isValidCannon(Level level, @Nullable BlockPos pos) {
        // Returns false for no link or an unloaded position, so the block is only read when its
        // chunk is loaded.
        if (pos == null || !level.isLoaded(pos)) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        return level.getBlockEntity(pos) instanceof FuelPumpBlockEntity
                || state.is(TorchCannon.CANNON_CABINET.get())
                || state.is(TorchCannon.HARPOON_CANNON.get())
                || state.is(TorchCannon.SIGNAL_FLARE_CANNON.get())
                || state.is(TorchCannon.MEDIUM_CANNON_CONTROL_BASE.get())
                || state.is(TorchCannon.LARGE_CANNON_CONTROL_BASE.get());
    }
}
