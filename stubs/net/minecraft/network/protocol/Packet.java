// Stand-in for Minecraft 1.21.1's net.minecraft.network.protocol.Packet (a marker here: no real connection).
package net.minecraft.network.protocol;

public interface Packet<T> {}
