// Stand-in for NeoForge 21.1's net.neoforged.neoforge.capabilities.ICapabilityProvider (only what this mod calls).
package net.neoforged.neoforge.capabilities;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    T getCapability(O object, C context);
}
