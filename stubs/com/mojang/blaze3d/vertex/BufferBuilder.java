// Stand-in for Minecraft's com.mojang.blaze3d.vertex.BufferBuilder: records finished vertices in a list.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, float r, float g, float b, float a,
                         float u, float v, int overlay, int light, float nx, float ny, float nz) {}

    private final List<Vertex> vertices = new ArrayList<>();
    private float x, y, z, r, g, b, a, u, v, nx, ny, nz;
    private int overlay, light;

    public BufferBuilder() { reset(); }

    private void reset() {
        x = y = z = u = v = nx = ny = nz = 0f;
        r = g = b = a = 1f;
        overlay = light = 0;
    }

    public List<Vertex> vertices() { return Collections.unmodifiableList(vertices); }

    @Override public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = (float) x; this.y = (float) y; this.z = (float) z; return this;
    }

    @Override public VertexConsumer m_85950_(float r, float g, float b, float a) {
        this.r = r; this.g = g; this.b = b; this.a = a; return this;
    }

    @Override public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }

    @Override public VertexConsumer m_86008_(int overlay) { this.overlay = overlay; return this; }

    @Override public VertexConsumer m_85969_(int light) { this.light = light; return this; }

    @Override public VertexConsumer m_5601_(float nx, float ny, float nz) {
        this.nx = nx; this.ny = ny; this.nz = nz; return this;
    }

    /**
     * Unset elements keep the reset defaults, white with zeros elsewhere, in this stub;
     * Minecraft's BufferBuilder throws when a vertex ends with elements still unfilled.
     */
    @Override public void m_5752_() {
        vertices.add(new Vertex(x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz));
        reset();
    }
}
