// Stand-in for Minecraft 1.21.1's RenderType.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only a name, with none of Minecraft's vertex format or render state.
 */
public final class RenderType {
    private static final Map<String, RenderType> TYPES = new HashMap<>();
    private final String name;

    private RenderType(String name) { this.name = name; }

    public static RenderType solid() { return TYPES.computeIfAbsent("solid", RenderType::new); }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return TYPES.computeIfAbsent("entity_cutout_no_cull[" + texture + "]", RenderType::new);
    }

    @Override public String toString() { return name; }
}
