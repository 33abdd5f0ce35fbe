// Stand-in for Minecraft 1.21.1's net.minecraft.network.syncher.EntityDataSerializer: a typed marker only.
package net.minecraft.network.syncher;

public record EntityDataSerializer<T>(String name) {}
