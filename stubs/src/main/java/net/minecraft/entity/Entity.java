// Stand-in for Minecraft 1.20.1 (Yarn names): entity. Not the real code.
package net.minecraft.entity;

import java.util.UUID;
import net.minecraft.util.math.Direction;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public abstract class Entity {
    private final World world;
    protected UUID uuid = UUID.randomUUID();
    private Vec3d pos = Vec3d.ZERO;
    private Vec3d velocity = Vec3d.ZERO;
    private float yaw;

    protected Entity(World world) { this.world = world; }

    public World getWorld() { return world; }
    public UUID getUuid() { return uuid; }
    public Vec3d getPos() { return pos; }
    public double getX() { return pos.x; }
    public double getY() { return pos.y; }
    public double getZ() { return pos.z; }
    /**
     * The game also moves the bounding box and block position here; this stub keeps only pos.
     */
    public void setPosition(double x, double y, double z) { pos = new Vec3d(x, y, z); }
    public void setVelocity(double x, double y, double z) { velocity = new Vec3d(x, y, z); }
    public void setYaw(float yaw) { this.yaw = yaw; }
    public Direction getHorizontalFacing() { return Direction.fromRotation(yaw); }
}
