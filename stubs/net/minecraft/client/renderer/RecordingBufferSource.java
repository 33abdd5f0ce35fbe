// Host-only MultiBufferSource that keeps the vertices per RenderType for tests.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexRecorder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecordingBufferSource implements MultiBufferSource {
    public final Map<RenderType, VertexRecorder> buffers = new LinkedHashMap<>();

    @Override public VertexConsumer getBuffer(RenderType type) { return buffers.computeIfAbsent(type, t -> new VertexRecorder()); }

    public List<VertexRecorder.Vertex> vertices(RenderType type) {
        // A type never requested gives an empty list, not null.
        return buffers.containsKey(type) ? buffers.get(type).vertices : List.of();
    }
}
