// Stand-in for Minecraft 1.20.1 (Yarn names): math helpers. Not the real code.
package net.minecraft.util.math;

public class MathHelper {
    public static final float TAU = (float) (Math.PI * 2);

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return Math.min(Math.max(v, min), max); }
    public static double clamp(double v, double min, double max) { return Math.min(Math.max(v, min), max); }
    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }
    /**
     * Uses exact Math.sin and Math.cos, while Minecraft's MathHelper reads a lookup table, so
     * results can differ slightly from the game's.
     */
    public static float sin(float v) { return (float) Math.sin(v); }
    public static float cos(float v) { return (float) Math.cos(v); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    public static int floor(double v) { return (int) Math.floor(v); }
}
