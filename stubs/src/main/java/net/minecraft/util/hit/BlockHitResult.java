// Stand-in for Minecraft 1.20.1 (Yarn names): where a block was clicked. Not the real code.
package net.minecraft.util.hit;

import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Direction;
import net.minecraft.util.math.Vec3d;

public class BlockHitResult {
    private final Direction side;
    private final BlockPos blockPos;

    public BlockHitResult(Vec3d pos, Direction side, BlockPos blockPos, boolean insideBlock) {
        this.side = side;
        this.blockPos = blockPos;
    }

    public Direction getSide() { return side; }
    public BlockPos getBlockPos() { return blockPos; }
}
