// Stand-in for Catnip's CachedBuffers.
package net.createmod.catnip.render;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;

public class CachedBuffers {
    /** The model is made facing north. */
    public static SuperByteBuffer partialFacing(PartialModel partial, BlockState referenceState, Direction facing) {
        float pitch = facing == Direction.UP ? 90 : facing == Direction.DOWN ? -90 : 0;
        float yaw = pitch != 0 ? 0 : facing.toYRot() - 180;
        return new SuperByteBuffer(partial,
                new Quaternionf().rotationY((float) Math.toRadians(-yaw)).rotateX((float) Math.toRadians(pitch)));
    }
}
