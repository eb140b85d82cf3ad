// Stand-in for Minecraft 1.20.1 (Yarn names): block entity tick callback. Not the real code.
package net.minecraft.block.entity;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

@FunctionalInterface
public interface BlockEntityTicker<T extends BlockEntity> {
    void tick(World world, BlockPos pos, BlockState state, T blockEntity);
}
