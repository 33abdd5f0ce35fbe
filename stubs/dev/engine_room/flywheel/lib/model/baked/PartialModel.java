// Stand-in for Flywheel's PartialModel.
package dev.engine_room.flywheel.lib.model.baked;

import net.minecraft.resources.ResourceLocation;

/** Host: one box, corners in block units. */
public record PartialModel(ResourceLocation modelLocation, float[] from, float[] to) {
    /** Host: corners in pixels. */
    public static PartialModel of(ResourceLocation modelLocation, float[] fromPixels, float[] toPixels) {
        float[] from = new float[3], to = new float[3];
        for (int i = 0; i < 3; i++) {
            from[i] = fromPixels[i] / 16;
            to[i] = toPixels[i] / 16;
        }
        return new PartialModel(modelLocation, from, to);
    }
}
