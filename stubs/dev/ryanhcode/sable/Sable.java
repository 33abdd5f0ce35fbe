// Stand-in for Sable's Sable.
package dev.ryanhcode.sable;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class Sable {
    public static final Helper HELPER = new Helper();

    public static final class Helper {
        /** No sub-levels here: the point itself. */
        public Vec3 projectOutOfSubLevel(Level level, Vec3 point) { return point; }
    }
}
