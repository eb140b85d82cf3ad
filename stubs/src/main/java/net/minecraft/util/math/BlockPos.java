// Stand-in for Minecraft 1.20.1 (Yarn names): block position. Not the real code.
package net.minecraft.util.math;

/**
 * Immutable position; each shift returns a new BlockPos, and asLong packs X and Z into 26 bits
 * each and Y into 12.
 */
public class BlockPos extends Vec3i {
    public static final BlockPos ORIGIN = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public BlockPos add(int dx, int dy, int dz) { return new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }
    public BlockPos add(Vec3i v) { return add(v.getX(), v.getY(), v.getZ()); }
    public BlockPos subtract(Vec3i v) { return add(-v.getX(), -v.getY(), -v.getZ()); }
    public BlockPos offset(Direction d) { return offset(d, 1); }
    public BlockPos offset(Direction d, int n) { return add(d.getOffsetX() * n, d.getOffsetY() * n, d.getOffsetZ() * n); }
    public BlockPos up() { return up(1); }
    public BlockPos up(int n) { return add(0, n, 0); }
    public BlockPos down() { return down(1); }
    public BlockPos down(int n) { return add(0, -n, 0); }

    public long asLong() {
        return ((long) getX() & 0x3FFFFFFL) << 38 | ((long) getZ() & 0x3FFFFFFL) << 12 | (long) getY() & 0xFFFL;
    }
}
