// Stand-in for Sable's ServerSubLevelContainer.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

import org.jetbrains.annotations.Nullable;

public interface ServerSubLevelContainer extends SubLevelContainer {
    boolean inBounds(BlockPos pos);

    @Nullable
    LevelPlot getPlot(ChunkPos pos);
}
