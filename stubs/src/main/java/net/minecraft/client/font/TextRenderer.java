// Stand-in for Minecraft 1.20.1 (Yarn names): TextRenderer, a fixed 6-pixel font that records each text drawn. Not the real code.
package net.minecraft.client.font;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.render.RenderLayer;
import net.minecraft.client.render.VertexConsumer;
import net.minecraft.client.render.VertexConsumerProvider;
import net.minecraft.text.OrderedText;
import net.minecraft.text.Text;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class TextRenderer {
    private static final int CHAR_WIDTH = 6;
    private static final RenderLayer TEXT = new RenderLayer("text");
    public final int fontHeight = 9;
    public final List<Drawn> drawn = new ArrayList<>();

    public record Drawn(String text, float x, float y, float z, int color) {}

    public enum TextLayerType { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    /**
     * Each character counts as 6 pixels, unlike Minecraft, which adds up each glyph's own advance.
     */
    public int getWidth(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int getWidth(Text text) {
        return getWidth(text.getString());
    }

    public int getWidth(OrderedText text) {
        return getWidth(text.asString());
    }

    /**
     * Ignores layerType and backgroundColor and draws no shadow. Each character becomes one plain
     * quad with texture 0,0, and every call is recorded in drawn.
     */
    public int draw(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                    VertexConsumerProvider vertexConsumers, TextLayerType layerType, int backgroundColor, int light) {
        Vector3f at = matrix.transformPosition(new Vector3f(x, y, 0));
        drawn.add(new Drawn(text, at.x, at.y, at.z, color));
        VertexConsumer buffer = vertexConsumers.getBuffer(TEXT);
        for (int i = 0; i < text.length(); i++) {
            float x0 = x + i * CHAR_WIDTH, x1 = x0 + CHAR_WIDTH, y1 = y + fontHeight - 1;
            float[][] corners = {{x0, y}, {x0, y1}, {x1, y1}, {x1, y}};
            for (float[] c : corners) {
                buffer.vertex(matrix, c[0], c[1], 0).color(color).texture(0, 0).light(light).next();
            }
        }
        return (int) x + getWidth(text) + (shadow ? 1 : 0);
    }

    public int draw(Text text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                    VertexConsumerProvider vertexConsumers, TextLayerType layerType, int backgroundColor, int light) {
        return draw(text.getString(), x, y, color, shadow, matrix, vertexConsumers, layerType, backgroundColor, light);
    }

    public int draw(OrderedText text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                    VertexConsumerProvider vertexConsumers, TextLayerType layerType, int backgroundColor, int light) {
        return draw(text.asString(), x, y, color, shadow, matrix, vertexConsumers, layerType, backgroundColor, light);
    }
}
