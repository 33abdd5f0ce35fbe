// Stand-in for Minecraft 1.21.1's net.minecraft.tags.TagKey: the host keeps each tag's members on the key.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private final ResourceLocation location;
    /** Host: the tag's members, filled by the vanilla block list. */
    public final Set<T> values = new HashSet<>();

    public TagKey(ResourceLocation location) { this.location = location; }

    public ResourceLocation location() { return location; }
}
