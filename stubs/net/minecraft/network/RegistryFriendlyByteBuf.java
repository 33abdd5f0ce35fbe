// Stand-in for Minecraft 1.21.1's net.minecraft.network.RegistryFriendlyByteBuf: the buffer play payloads travel in.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends ByteBuf {}
