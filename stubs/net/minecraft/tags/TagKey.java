// Stand-in for Minecraft 1.21.1's TagKey.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private final ResourceLocation location;
    /** Host: the tag's members. */
    public final Set<T> values = new HashSet<>();

    public TagKey(ResourceLocation location) { this.location = location; }

    public ResourceLocation location() { return location; }
}
