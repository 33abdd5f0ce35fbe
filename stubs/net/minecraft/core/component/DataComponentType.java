// Stand-in for Minecraft 1.21.1's net.minecraft.core.component.DataComponentType: a typed key for item data.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {}
