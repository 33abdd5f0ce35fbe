// Stand-in for Simulated's dev.simulated_team.simulated.index.SimPartialModels (only what this mod calls).
package dev.simulated_team.simulated.index;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

public class SimPartialModels {
    /** One block of rope: a 2-pixel strand up the middle. */
    public static final PartialModel ROPE = PartialModel.of(ResourceLocation.fromNamespaceAndPath("simulated", "block/rope"),
            new float[] {7, 0, 7}, new float[] {9, 16, 9});
    /** A 4-pixel knot at the block centre. */
    public static final PartialModel ROPE_KNOT = PartialModel.of(
            ResourceLocation.fromNamespaceAndPath("simulated", "block/rope_knot"), new float[] {6, 6, 6}, new float[] {10, 10, 10});
}
