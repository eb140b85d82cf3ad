// Stand-in for Minecraft 1.20.1 (Yarn names): read access to blocks. Not the real code.
package net.minecraft.world;

import net.minecraft.block.BlockState;
import net.minecraft.block.entity.BlockEntity;
import net.minecraft.util.math.BlockPos;

public interface BlockView {
    BlockState getBlockState(BlockPos pos);

    BlockEntity getBlockEntity(BlockPos pos);
}
