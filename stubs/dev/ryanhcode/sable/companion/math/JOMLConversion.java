// Stand-in for Sable's JOMLConversion.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

public final class JOMLConversion {
    public static Vector3d toJOML(Vec3 vec) { return new Vector3d(vec.x, vec.y, vec.z); }
}
