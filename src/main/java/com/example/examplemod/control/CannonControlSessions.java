package com.example.examplemod.control;

import com.example.examplemod.TorchCannon;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

import uk.co.solbelix.fuelpump.block.ReelMode;
import uk.co.solbelix.fuelpump.blockentity.FuelPumpBlockEntity;

/** Server-authoritative mapping between a player and the cannon/capstan they are controlling. */
public final class CannonControlSessions {
    /**
     * Holds at most one session per player. A later successful start replaces the earlier
     * position.
     */
    private static final Map<UUID, BlockPos> ACTIVE = new ConcurrentHashMap<>();

    private CannonControlSessions() {
    }

    public static boolean start(ServerPlayer player, BlockPos cannonPos) {
        // A failed start also removes any existing session, so the player never keeps controlling
        // the old block. A session on another block is stopped first, so a pump it held is put
        // into STOP.
        if (get(player) != null && !get(player).equals(cannonPos)) stop(player);
        if (cannonPos == null || !player.level().isLoaded(cannonPos)) {
            ACTIVE.remove(player.getUUID());
            return false;
        }
        BlockState state = player.level().getBlockState(cannonPos);
        // A pump is recognised by its block entity. The other controls are recognised by their
        // block state.
        boolean validCannon = player.level().getBlockEntity(cannonPos) instanceof FuelPumpBlockEntity
                || state.is(TorchCannon.CANNON_CABINET.get())
                || state.is(TorchCannon.HARPOON_CANNON.get())
                || state.is(TorchCannon.SIGNAL_FLARE_CANNON.get())
                || state.is(TorchCannon.MEDIUM_CANNON_CONTROL_BASE.get())
                || state.is(TorchCannon.LARGE_CANNON_CONTROL_BASE.get());
        if (!validCannon) {
            ACTIVE.remove(player.getUUID());
            return false;
        }
        ACTIVE.put(player.getUUID(), cannonPos.immutable());
        return true;
    }

    public static BlockPos get(ServerPlayer player) {
        return ACTIVE.get(player.getUUID());
    }

    public static void stop(ServerPlayer player) {
        BlockPos pos = ACTIVE.get(player.getUUID());
        // A pump is put into STOP before the session is removed, so it does not stay in its last
        // reel mode without a controller.
        if (pos != null && player.level().getBlockEntity(pos) instanceof FuelPumpBlockEntity pump)
            pump.setReelMode(ReelMode.STOP);
        ACTIVE.remove(player.getUUID());
    }

    public static boolean isControlling(ServerPlayer player) {
        return ACTIVE.containsKey(player.getUUID());
    }
}
