// Stand-in for Minecraft 1.20.1 (Yarn names): VertexConsumerProvider, and Immediate which counts the vertices per layer. Not the real code.
package net.minecraft.client.render;

import java.util.LinkedHashMap;
import java.util.Map;

public interface VertexConsumerProvider {
    VertexConsumer getBuffer(RenderLayer layer);

    class Immediate implements VertexConsumerProvider {
        public final Map<String, Integer> vertexCounts = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderLayer layer) {
            String key = layer.toString();
            // Attributes are dropped and next() only counts per layer name; the game's Immediate
            // buffers vertices to draw.
            return new VertexConsumer() {
                public VertexConsumer vertex(double x, double y, double z) { return this; }
                public VertexConsumer color(int r, int g, int b, int a) { return this; }
                public VertexConsumer texture(float u, float v) { return this; }
                public VertexConsumer overlay(int overlay) { return this; }
                public VertexConsumer light(int light) { return this; }
                public VertexConsumer normal(float x, float y, float z) { return this; }
                public void next() { vertexCounts.merge(key, 1, Integer::sum); }
            };
        }
    }
}
