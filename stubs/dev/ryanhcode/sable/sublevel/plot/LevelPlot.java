// Stand-in for Sable's LevelPlot.
package dev.ryanhcode.sable.sublevel.plot;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;

public class LevelPlot {
    private final ServerSubLevel subLevel;
    private final BlockPos centre;

    public LevelPlot(ServerSubLevel subLevel, BlockPos centre) { this.subLevel = subLevel; this.centre = centre.immutable(); }

    public ServerSubLevel getSubLevel() { return subLevel; }

    public BlockPos getCenterBlock() { return centre; }
}
