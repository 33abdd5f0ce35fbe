// Stand-in for NeoForge 21.1's net.neoforged.neoforge.network.PacketDistributor: delivery inside one process.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** The integrated server receives it as Minecraft's serverPlayer. */
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.deliverToServer(payload, Minecraft.getInstance().serverPlayer);
    }
}
