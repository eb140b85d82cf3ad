// Stand-in for Minecraft 1.20.1 (Yarn names): VertexConsumer, receives vertices one attribute at a time. Not the real code.
package net.minecraft.client.render;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Minecraft's version also has the fourteen-argument vertex(...) and quad(...) defaults, absent
 * here.
 */
public interface VertexConsumer {
    VertexConsumer vertex(double x, double y, double z);

    VertexConsumer color(int red, int green, int blue, int alpha);

    VertexConsumer texture(float u, float v);

    VertexConsumer overlay(int overlay);

    VertexConsumer light(int light);

    VertexConsumer normal(float x, float y, float z);

    void next();

    default VertexConsumer vertex(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(new Vector3f(x, y, z));
        return vertex(p.x, p.y, p.z);
    }

    default VertexConsumer color(float red, float green, float blue, float alpha) {
        return color((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255));
    }

    default VertexConsumer color(int argb) {
        return color(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24);
    }

    default VertexConsumer normal(Matrix3f matrix, float x, float y, float z) {
        Vector3f n = matrix.transform(new Vector3f(x, y, z));
        return normal(n.x, n.y, n.z);
    }
}
