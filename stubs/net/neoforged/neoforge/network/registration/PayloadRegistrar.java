// Stand-in for NeoForge 21.1's PayloadRegistrar.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<ResourceLocation, Serverbound<?>> TO_SERVER = new HashMap<>();

    private record Serverbound<T extends CustomPacketPayload>(StreamCodec<? super ByteBuf, T> codec,
            IPayloadHandler<T> handler) {}

    private record Context(Player player) implements IPayloadContext {}

    /**
     * The version is ignored, so no version check happens as in NeoForge.
     */
    public PayloadRegistrar(String version) {}

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), new Serverbound<>(codec, handler));
        return this;
    }

    /** Host: encodes, decodes and handles the payload at once. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void deliverToServer(T payload, Player sender) {
        Serverbound<T> entry = (Serverbound<T>) TO_SERVER.get(payload.type().id());
        ByteBuf buffer = Unpooled.buffer();
        entry.codec.encode(buffer, payload);
        entry.handler.handle(entry.codec.decode(buffer), new Context(sender));
    }
}
