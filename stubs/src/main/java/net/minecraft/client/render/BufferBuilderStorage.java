// Stand-in for Minecraft 1.20.1 (Yarn names): BufferBuilderStorage, holds the shared vertex consumer providers. Not the real code.
package net.minecraft.client.render;

public class BufferBuilderStorage {
    private final VertexConsumerProvider.Immediate outlineVertexConsumers = new VertexConsumerProvider.Immediate();

    public VertexConsumerProvider.Immediate getOutlineVertexConsumers() {
        return outlineVertexConsumers;
    }
}
