// Stand-in for Minecraft 1.20.1 (Yarn names): BlockEntityRendererFactory and its Context. Not the real code.
package net.minecraft.client.render.block.entity;

import net.minecraft.block.entity.BlockEntity;
import net.minecraft.client.font.TextRenderer;
import net.minecraft.client.render.item.ItemRenderer;

@FunctionalInterface
public interface BlockEntityRendererFactory<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context ctx);

    /**
     * The game's Context also carries render dispatchers and models; this holds two renderers.
     */
    class Context {
        private final ItemRenderer itemRenderer;
        private final TextRenderer textRenderer;

        public Context(ItemRenderer itemRenderer, TextRenderer textRenderer) {
            this.itemRenderer = itemRenderer;
            this.textRenderer = textRenderer;
        }

        public ItemRenderer getItemRenderer() {
            return itemRenderer;
        }

        public TextRenderer getTextRenderer() {
            return textRenderer;
        }
    }
}
