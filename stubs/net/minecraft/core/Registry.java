// Stand-in for Minecraft 1.21.1's Registry.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();
    private final ResourceLocation defaultKey;

    public Registry(ResourceLocation defaultKey) { this.defaultKey = defaultKey; }

    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public ResourceLocation getKey(T value) { return byValue.getOrDefault(value, defaultKey); }

    /**
     * Unknown ids give null, unlike Minecraft's defaulted registries, which return their default
     * entry.
     */
    public T get(ResourceLocation id) { return byId.get(id); }

    public Iterable<ResourceLocation> keySet() { return byId.keySet(); }
}
