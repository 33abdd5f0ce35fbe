// Stand-in for Sable's SubLevelAssemblyHelper.
package dev.ryanhcode.sable.api;

import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public final class SubLevelAssemblyHelper {
    /** No physics here: the blocks stay in place. */
    public static ServerSubLevel assembleBlocks(ServerLevel level, BlockPos anchor, Collection<BlockPos> blocks, BoundingBox3i bounds) {
        return new ServerSubLevel(level, anchor);
    }
}
