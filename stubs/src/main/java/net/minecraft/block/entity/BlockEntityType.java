// Stand-in for Minecraft 1.20.1 (Yarn names): block entity type. Not the real code.
package net.minecraft.block.entity;

import java.util.Set;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;

public class BlockEntityType<T extends BlockEntity> {
    private final BlockEntityFactory<? extends T> factory;
    /**
     * Never read in this stub; Minecraft checks states against it in supports().
     */
    private final Set<Block> blocks;

    public BlockEntityType(BlockEntityFactory<? extends T> factory, Set<Block> blocks) {
        this.factory = factory;
        this.blocks = blocks;
    }

    public T instantiate(BlockPos pos, BlockState state) { return factory.create(pos, state); }

    @FunctionalInterface
    public interface BlockEntityFactory<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
