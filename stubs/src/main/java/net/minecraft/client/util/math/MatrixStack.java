// Stand-in for Minecraft 1.20.1 (Yarn names): MatrixStack, a stack of position and normal matrices (joml). Not the real code.
package net.minecraft.client.util.math;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class MatrixStack {
    private final Deque<Entry> stack = new ArrayDeque<>();

    public MatrixStack() {
        stack.push(new Entry(new Matrix4f(), new Matrix3f()));
    }

    public void push() {
        Entry top = stack.peek();
        stack.push(new Entry(new Matrix4f(top.position), new Matrix3f(top.normal)));
    }

    public void pop() {
        stack.pop();
    }

    public Entry peek() {
        return stack.peek();
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void translate(float x, float y, float z) {
        stack.peek().position.translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        Entry top = stack.peek();
        top.position.scale(x, y, z);
        // Here the normal matrix always takes plain reciprocals; the game skips uniform positive
        // scales and normalizes the rest by a cube root.
        top.normal.scale(1 / x, 1 / y, 1 / z);
    }

    public void multiply(Quaternionf rotation) {
        Entry top = stack.peek();
        top.position.rotate(rotation);
        top.normal.rotate(rotation);
    }

    public static final class Entry {
        private final Matrix4f position;
        private final Matrix3f normal;

        Entry(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        public Matrix4f getPositionMatrix() {
            return position;
        }

        public Matrix3f getNormalMatrix() {
            return normal;
        }
    }
}
