// Stand-in for NeoForge 21.1's PacketDistributor.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) {
        // Runs the server handler at once, unsent.
        PayloadRegistrar.deliverToServer(payload, Minecraft.getInstance().serverPlayer);
    }
}
