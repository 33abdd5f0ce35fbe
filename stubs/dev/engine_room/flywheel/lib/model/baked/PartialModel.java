// Stand-in for Flywheel's dev.engine_room.flywheel.lib.model.baked.PartialModel: a named model made of one box.
package dev.engine_room.flywheel.lib.model.baked;

import net.minecraft.resources.ResourceLocation;

/** Host: from and to are the box corners in block units. */
public record PartialModel(ResourceLocation modelLocation, float[] from, float[] to) {
    /** Host: the box is given in model pixels, as in a block model's "from" and "to". */
    public static PartialModel of(ResourceLocation modelLocation, float[] fromPixels, float[] toPixels) {
        float[] from = new float[3], to = new float[3];
        for (int i = 0; i < 3; i++) {
            from[i] = fromPixels[i] / 16;
            to[i] = toPixels[i] / 16;
        }
        return new PartialModel(modelLocation, from, to);
    }
}
