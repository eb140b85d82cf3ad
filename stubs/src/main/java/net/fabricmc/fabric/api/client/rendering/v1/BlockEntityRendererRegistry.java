// Stand-in for Fabric API: BlockEntityRendererRegistry, hands factories to BlockEntityRendererFactories. Not the real code.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.block.entity.BlockEntity;
import net.minecraft.block.entity.BlockEntityType;
import net.minecraft.client.render.block.entity.BlockEntityRendererFactories;
import net.minecraft.client.render.block.entity.BlockEntityRendererFactory;

public final class BlockEntityRendererRegistry {
    private BlockEntityRendererRegistry() {}

    public static <E extends BlockEntity> void register(BlockEntityType<E> type, BlockEntityRendererFactory<? super E> factory) {
        BlockEntityRendererFactories.register(type, factory);
    }
}
