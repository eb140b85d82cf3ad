// Stand-in for Fabric API: block entity type builder. Not the real code.
package net.fabricmc.fabric.api.object.builder.v1.block.entity;

import java.util.Arrays;
import java.util.Set;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.entity.BlockEntity;
import net.minecraft.block.entity.BlockEntityType;
import net.minecraft.util.math.BlockPos;

public final class FabricBlockEntityTypeBuilder<T extends BlockEntity> {
    private final Factory<? extends T> factory;
    private final Set<Block> blocks;

    private FabricBlockEntityTypeBuilder(Factory<? extends T> factory, Set<Block> blocks) {
        this.factory = factory;
        this.blocks = blocks;
    }

    public static <T extends BlockEntity> FabricBlockEntityTypeBuilder<T> create(Factory<? extends T> factory, Block... blocks) {
        return new FabricBlockEntityTypeBuilder<>(factory, Set.copyOf(Arrays.asList(blocks)));
    }

    /**
     * The data fixer argument is ignored here, while Fabric passes it on to the BlockEntityType it
     * builds.
     */
    public BlockEntityType<T> build(Object dataFixerType) { return new BlockEntityType<T>(factory::create, blocks); }

    @FunctionalInterface
    public interface Factory<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
