// Stand-in for Minecraft 1.21.1's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent SAND_PLACE = of("block.sand.place");
    public static final SoundEvent TNT_PRIMED = of("entity.tnt.primed");

    /**
     * Builds events without registering them in the sound registry.
     */
    private static SoundEvent of(String name) { return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name)); }
}
