// Host-only VertexConsumer that keeps every vertex for tests.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class VertexRecorder implements VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();

    public static final class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int red, green, blue, alpha, overlay, light;
    }

    private Vertex last() { return vertices.get(vertices.size() - 1); }

    @Override public VertexConsumer addVertex(float x, float y, float z) {
        Vertex v = new Vertex();
        v.x = x; v.y = y; v.z = z;
        vertices.add(v);
        return this;
    }

    @Override public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        Vertex v = last();
        v.red = red; v.green = green; v.blue = blue; v.alpha = alpha;
        return this;
    }

    @Override public VertexConsumer setUv(float u, float v) { last().u = u; last().v = v; return this; }

    @Override public VertexConsumer setOverlay(int overlay) { last().overlay = overlay; return this; }

    @Override public VertexConsumer setLight(int light) { last().light = light; return this; }

    @Override public VertexConsumer setNormal(float x, float y, float z) {
        Vertex v = last();
        v.nx = x; v.ny = y; v.nz = z;
        return this;
    }
}
