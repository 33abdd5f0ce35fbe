// Stand-in for Simulated's SimPartialModels.
package dev.simulated_team.simulated.index;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

public class SimPartialModels {
    public static final PartialModel ROPE = PartialModel.of(ResourceLocation.fromNamespaceAndPath("simulated", "block/rope"),
            new float[] {7, 0, 7}, new float[] {9, 16, 9});
    public static final PartialModel ROPE_KNOT = PartialModel.of(
            ResourceLocation.fromNamespaceAndPath("simulated", "block/rope_knot"), new float[] {6, 6, 6}, new float[] {10, 10, 10});
}
