// Stand-in for Sable's dev.ryanhcode.sable.Sable (only what this mod calls).
package dev.ryanhcode.sable;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Sable moves groups of blocks as physics bodies (sub-levels); there are none here. */
public final class Sable {
    public static final Helper HELPER = new Helper();

    public static final class Helper {
        /** The world position of a point given in a sub-level's coordinates; with no sub-levels, the point itself. */
        public Vec3 projectOutOfSubLevel(Level level, Vec3 point) {
            return point;
        }
    }
}
