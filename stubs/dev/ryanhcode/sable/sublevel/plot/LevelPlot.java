// Stand-in for Sable's dev.ryanhcode.sable.sublevel.plot.LevelPlot (only what this mod calls).
package dev.ryanhcode.sable.sublevel.plot;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;

/** The stretch of a level where a sub-level's blocks are kept. */
public class LevelPlot {
    private final ServerSubLevel subLevel;
    private final BlockPos centre;

    public LevelPlot(ServerSubLevel subLevel, BlockPos centre) {
        this.subLevel = subLevel;
        this.centre = centre.immutable();
    }

    public ServerSubLevel getSubLevel() {
        return subLevel;
    }

    public BlockPos getCenterBlock() {
        return centre;
    }
}
