// Stand-in for Sable's BoundingBox3i.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.core.BlockPos;

public record BoundingBox3i(BlockPos min, BlockPos max) {
}
