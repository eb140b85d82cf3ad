// Stand-in for Minecraft 1.20.1 (Yarn names): double vector. Not the real code.
package net.minecraft.util.math;

public class Vec3d {
    public static final Vec3d ZERO = new Vec3d(0, 0, 0);
    public final double x;
    public final double y;
    public final double z;

    public Vec3d(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3d ofCenter(Vec3i v) { return new Vec3d(v.getX() + 0.5, v.getY() + 0.5, v.getZ() + 0.5); }
}
