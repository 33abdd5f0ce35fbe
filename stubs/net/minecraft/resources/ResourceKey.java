// Stand-in for Minecraft 1.21.1's ResourceKey.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    /**
     * Takes a plain name; Minecraft's takes a ResourceLocation.
     */
    public static <T> ResourceKey<T> createRegistryKey(String name) { return new ResourceKey<>(ResourceLocation.withDefaultNamespace(name)); }
}
