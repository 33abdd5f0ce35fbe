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

/**
 * Sent by the work light slider: sets the light at pos to value, as its tilt when tilt is true and
 * as its turn otherwise.
 */
public record WorkLightAimPayload(BlockPos pos, boolean tilt, int value) implements CustomPacketPayload {
    public static final Type<WorkLightAimPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(TorchCannon.MODID, "work_light_aim"));
    public static final StreamCodec<ByteBuf, WorkLightAimPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, WorkLightAimPayload::pos,
            ByteBufCodecs.BOOL, WorkLightAimPayload::tilt,
            ByteBufCodecs.VAR_INT, WorkLightAimPayload::value,
            WorkLightAimPayload::new);

    @Override
    public Type<WorkLightAimPayload> type() {
        return TYPE;
    }

    /**
     * Runs on the server. The light's setters keep the value in range, so a client cannot aim
     * outside turn 0..359 or tilt -90..90. A position that is not loaded or holds no work light is
     * ignored.
     */
    public static void handle(WorkLightAimPayload payload, IPayloadContext context) {
        Level level = context.player().level();
        if (level.isLoaded(payload.pos())
                && level.getBlockEntity(payload.pos()) instanceof WorkLightBlockEntity light) {
            if (payload.tilt()) {
                light.setTilt(payload.value());
            } else {
                light.setTurn(payload.value());
            }
        }
    }
}
