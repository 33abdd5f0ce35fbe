// Stand-in for Sable's dev.ryanhcode.sable.companion.math.BoundingBox3i (only what this mod calls).
package dev.ryanhcode.sable.companion.math;

import net.minecraft.core.BlockPos;

/** An inclusive box of block positions. */
public record BoundingBox3i(BlockPos min, BlockPos max) {
}
