// Stand-in for Minecraft 1.21.1's net.minecraft.world.flag.FeatureFlagSet (only what this mod calls).
package net.minecraft.world.flag;

/** A set of experimental features; here only the vanilla set exists. */
public final class FeatureFlagSet {
}
