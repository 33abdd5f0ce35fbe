// Stand-in for Minecraft 1.21.1's net.minecraft.core.HolderLookup: the host has no data-driven registries.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider EMPTY = new Provider() {};
    }
}
