package uk.co.solbelix.fuelpump.compat;

import dev.ryanhcode.sable.Sable;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Converts positions of blocks that may sit on a Sable sub-level into world positions. */
public final class SableSubLevelCompat {
    private SableSubLevelCompat() {}

    /** A point in a sub-level's plot goes to where that sub-level sits; any other comes back unchanged. */
    public static Vec3 toWorldPosition(Level level, Vec3 position) {
        return Sable.HELPER.projectOutOfSubLevel(level, position);
    }
}
