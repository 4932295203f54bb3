// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: hands out a vertex buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        /**
         * Buffers per type are kept, never drawn; Minecraft's BufferSource draws shared batches on
         * type change.
         */
        @Override public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new BufferBuilder());
        }

        public Map<RenderType, BufferBuilder> buffers() { return Collections.unmodifiableMap(buffers); }

        public int vertexCount() {
            int n = 0;
            for (BufferBuilder b : buffers.values()) n += b.vertices().size();
            return n;
        }
    }
}
