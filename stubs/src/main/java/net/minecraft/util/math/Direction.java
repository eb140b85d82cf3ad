// Stand-in for Minecraft 1.20.1 (Yarn names): the six directions. Not the real code.
package net.minecraft.util.math;

import java.util.Locale;
import java.util.function.Predicate;

/**
 * Six faces with unit offsets and a horizontal index (south 0, west 1, north 2, east 3, vertical
 * -1); rotations derive from it, so EAST clockwise gives index 4 & 3 = SOUTH.
 */
public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private static final Direction[] HORIZONTAL = {SOUTH, WEST, NORTH, EAST};
    private final int offsetX;
    private final int offsetY;
    private final int offsetZ;
    private final int horizontal;

    Direction(int offsetX, int offsetY, int offsetZ, int horizontal) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.horizontal = horizontal;
    }

    public int getOffsetX() { return offsetX; }
    public int getOffsetY() { return offsetY; }
    public int getOffsetZ() { return offsetZ; }
    public float asRotation() { return (horizontal & 3) * 90; }
    public static Direction fromHorizontal(int index) { return HORIZONTAL[index & 3]; }
    public static Direction fromRotation(double rotation) { return fromHorizontal(MathHelper.floor(rotation / 90.0 + 0.5)); }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }

    public Direction rotateYClockwise() {
        if (horizontal < 0) throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        return fromHorizontal(horizontal + 1);
    }

    public Direction rotateYCounterclockwise() { return rotateYClockwise().getOpposite(); }
    @Override public String toString() { return name().toLowerCase(Locale.ROOT); }

    public enum Type implements Predicate<Direction> {
        HORIZONTAL, VERTICAL;

        @Override public boolean test(Direction d) { return (d.offsetY == 0) == (this == HORIZONTAL); }
    }
}
