// Stand-in for Minecraft 1.20.1 (Yarn names): BlockEntityRenderer, draws one kind of block entity. Not the real code.
package net.minecraft.client.render.block.entity;

import net.minecraft.block.entity.BlockEntity;
import net.minecraft.client.render.VertexConsumerProvider;
import net.minecraft.client.util.math.MatrixStack;

public interface BlockEntityRenderer<T extends BlockEntity> {
    void render(T entity, float tickDelta, MatrixStack matrices, VertexConsumerProvider vertexConsumers, int light, int overlay);

    default boolean rendersOutsideBoundingBox(T blockEntity) {
        return false;
    }

    default int getRenderDistance() {
        return 64;
    }
}
