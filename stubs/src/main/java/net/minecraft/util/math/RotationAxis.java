// Stand-in for Minecraft 1.20.1 (Yarn names): RotationAxis, a rotation about a fixed axis as a joml quaternion. Not the real code.
package net.minecraft.util.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface RotationAxis {
    RotationAxis POSITIVE_Y = rad -> new Quaternionf().rotationY(rad);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
