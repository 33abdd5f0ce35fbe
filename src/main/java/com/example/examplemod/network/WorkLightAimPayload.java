package com.example.examplemod.network;

import com.example.examplemod.TorchCannon;
import com.example.examplemod.blockentity.WorkLightBlockEntity;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Sent by the work light slider: sets the light at pos to value, as its tilt or else its turn. */
public record WorkLightAimPayload(BlockPos pos, boolean tilt, int value) implements CustomPacketPayload {
    public static final Type<WorkLightAimPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(TorchCannon.MODID, "work_light_aim"));
    public static final StreamCodec<ByteBuf, WorkLightAimPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, WorkLightAimPayload::pos,
            ByteBufCodecs.BOOL, WorkLightAimPayload::tilt,
            ByteBufCodecs.VAR_INT, WorkLightAimPayload::value,
            WorkLightAimPayload::new);

    @Override public Type<WorkLightAimPayload> type() { return TYPE; }

    /** On the server; the light's setters keep the value in range. No loaded light there: ignored. */
    public static void handle(WorkLightAimPayload payload, IPayloadContext context) {
        Level level = context.player().level();
        if (!level.isLoaded(payload.pos()) || !(level.getBlockEntity(payload.pos()) instanceof WorkLightBlockEntity light)) return;
        if (payload.tilt()) light.setTilt(payload.value());
        else light.setTurn(payload.value());
    }
}
