// Stand-in for Minecraft 1.20.1 (Yarn names): ItemRenderer, records each item drawn and where. Not the real code.
package net.minecraft.client.render.item;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.render.VertexConsumerProvider;
import net.minecraft.client.render.model.json.ModelTransformationMode;
import net.minecraft.client.util.math.MatrixStack;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class ItemRenderer {
    public final List<Drawn> drawn = new ArrayList<>();

    public record Drawn(ItemStack stack, float x, float y, float z, float scale) {}

    /**
     * Unlike the game, nothing is drawn; non-empty stacks are recorded with mapped origin and x
     * scale.
     */
    public void renderItem(ItemStack stack, ModelTransformationMode mode, int light, int overlay, MatrixStack matrices,
                           VertexConsumerProvider vertexConsumers, @Nullable World world, int seed) {
        if (stack.isEmpty()) return;
        Matrix4f m = matrices.peek().getPositionMatrix();
        Vector3f origin = m.transformPosition(new Vector3f());
        drawn.add(new Drawn(stack.copy(), origin.x, origin.y, origin.z, m.getScale(new Vector3f()).x));
    }
}
