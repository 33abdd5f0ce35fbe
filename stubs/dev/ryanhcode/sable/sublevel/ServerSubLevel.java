// Stand-in for Sable's ServerSubLevel.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class ServerSubLevel {
    private final ServerLevel level;
    private final LevelPlot plot;

    public ServerSubLevel(ServerLevel level, BlockPos centre) { this.level = level; this.plot = new LevelPlot(this, centre); }

    public LevelPlot getPlot() { return plot; }

    public ServerLevel getLevel() { return level; }
}
