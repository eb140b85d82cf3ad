/*
 * Draws the upgrader block's world-space panel each frame from the block entity's current state.
 * `render` reads the input stack, reward list, selected multiplier and reward, and spin progress.
 * It rotates to the block's facing and lays out several parts on one panel plane: a textured
 * background, a win/lose roulette ring with a pointer, the input item, the reward items, a tooltip
 * for the selected reward, the multiplier list and a status line. All parts share one matrix
 * stack, so each helper pushes and pops its own transform. Lines go into the lines layer and the
 * background into a translucent entity layer.
 */
package ru.vallerix.gambled.client.render;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.MinecraftClient;
import net.minecraft.client.font.TextRenderer;
import net.minecraft.client.item.TooltipContext;
import net.minecraft.client.render.RenderLayer;
import net.minecraft.client.render.VertexConsumer;
import net.minecraft.client.render.VertexConsumerProvider;
import net.minecraft.client.render.block.entity.BlockEntityRenderer;
import net.minecraft.client.render.block.entity.BlockEntityRendererFactory;
import net.minecraft.client.render.item.ItemRenderer;
import net.minecraft.client.render.model.json.ModelTransformationMode;
import net.minecraft.client.util.math.MatrixStack;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.text.OrderedText;
import net.minecraft.text.Text;
import net.minecraft.util.Identifier;
import net.minecraft.util.collection.DefaultedList;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RotationAxis;
import net.minecraft.world.World;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import ru.vallerix.gambled.block.UpgraderBlock;
import ru.vallerix.gambled.block.entity.UpgraderBlockEntity;

public class UpgraderRenderer implements BlockEntityRenderer<UpgraderBlockEntity> {

    /**
     * Added to the pointer angle in `render`, then subtracted again inside `drawThickPointer`. The
     * net pointer angle is the raw spin angle, measured from the same +x start as the roulette
     * arcs.
     */
    private static final float POINTER_VISUAL_OFFSET_DEGREES = 90.0f;
    private static final Identifier PANEL_BG = new Identifier("gambled", "textures/entity/upgrader_panel_bg.png");
    private final ItemRenderer itemRenderer;
    private final TextRenderer textRenderer;

    /**
     * Line segments per roulette arc; more segments give a smoother circle.
     */
    private static final int ROULETTE_SEGMENTS = 72;
    /**
     * Radial gap between the two concentric lines that outline each roulette arc.
     */
    private static final float ROULETTE_THICKNESS = 0.03f;
    private static final float POINTER_THICKNESS = 0.04f;
    private static final float MAX_INTERACTION_DISTANCE_SQUARED = 36.0f;
    private static final float UNSELECTED_REWARD_SCALE = 0.325f;
    private static final float SELECTED_REWARD_TOOLTIP_SCALE = 0.004f;
    private static final float BASE_ITEM_SCALE = 0.4f;

    private static final String LANG_KEY_MULTIPLIER_LABEL = "text.gambled.upgrader.multiplier_label";
    private static final String LANG_KEY_MULTIPLIER_BUTTON = "text.gambled.upgrader.multiplier_button";
    private static final String LANG_KEY_SPINNING = "text.gambled.upgrader.spinning";
    private static final String LANG_KEY_PROMPT_SPIN = "text.gambled.upgrader.prompt.spin";
    private static final String LANG_KEY_PROMPT_SETUP = "text.gambled.upgrader.prompt.setup";
    private static final String LANG_KEY_OWNER_SELF = "text.gambled.upgrader.owner.self";
    private static final String LANG_KEY_OWNER_OTHER = "text.gambled.upgrader.owner.other";

    public UpgraderRenderer(BlockEntityRendererFactory.Context ctx) {
        this.itemRenderer = ctx.getItemRenderer();
        this.textRenderer = ctx.getTextRenderer();
    }

    /**
     * Maps progress 0..1 to 0..1 with a fast start and slow finish: 1 - (1 - x)^3. For example, x
     * = 0.5 gives 1 - 0.125 = 0.875.
     */
    public static float easeOutCubic(float x) {
        float x1 = 1.0f - x;
        return 1.0f - x1 * x1 * x1;
    }

    @Override
    public void render(UpgraderBlockEntity entity, float tickDelta, MatrixStack matrices, VertexConsumerProvider vertexConsumers, int light, int overlay) {
        World world = entity.getWorld();
        // Without a world there is no state to show, so nothing is drawn.
        if (world == null) return;

        ItemStack inputStack = entity.getStack(0);
        DefaultedList<ItemStack> rewards = entity.getPotentialRewards();
        int selectedMultiplier = entity.getSelectedMultiplierIndex();
        int selectedReward = entity.getSelectedRewardIndex();
        boolean isSpinning = entity.isSpinning();
        float spinProgress = entity.getSpinProgress(tickDelta);
        // Ready to spin needs an input item, a chosen multiplier and a chosen non-empty reward.
        // This also gates the pointer reset and the status prompt below.
        boolean canSpin = !inputStack.isEmpty() && selectedMultiplier != -1 && selectedReward != -1 && !rewards.get(selectedReward).isEmpty();

        matrices.push();
        // Moves to the centre of the block's top face. The facing rotation below then turns the
        // panel about the block's vertical axis.
        matrices.translate(0.5, 1.0, 0.5);
        float angleY = entity.getCachedState().get(UpgraderBlock.FACING).asRotation();
        matrices.multiply(RotationAxis.POSITIVE_Y.rotationDegrees(-angleY));
        // Lifts the origin one block and pushes it just past the front face. The panel's y range
        // of -2..0 then spans from the block's base to two blocks up.
        matrices.translate(0.0, 1.0, 0.505);
        // Panel is always drawn fully lit
        int fullLight = 0xF000F0;

        renderBackgroundPanel(matrices, vertexConsumers, fullLight, overlay, PANEL_BG);

        matrices.push();
        // Drops to the panel's vertical middle (panel y runs -2..0) so the roulette centres there.
        // The small +z keeps the lines in front of the background.
        matrices.translate(0.0, -1.0, 0.01);
        float winChance = 0.0f;
        // Out-of-range or unset multipliers leave a win chance of 0, which makes the green arc
        // empty and the red arc a full circle.
        if (selectedMultiplier >= 0 && selectedMultiplier < UpgraderBlockEntity.CHANCES.length) {
            winChance = (float) UpgraderBlockEntity.CHANCES[selectedMultiplier];
        }
        // The win chance becomes the green sweep, e.g. a chance of 0.25 gives 90 degrees of green
        // and 270 of red.
        float winAngleDegrees = winChance * 360.0f;
        VertexConsumer lineConsumer = vertexConsumers.getBuffer(RenderLayer.getLines());
        drawThickArc(matrices, lineConsumer, 0, 0, 0.6f, winAngleDegrees, 360.0f, ROULETTE_SEGMENTS, ROULETTE_THICKNESS, 1.0f, 0.2f, 0.2f, 1.0f);
        drawThickArc(matrices, lineConsumer, 0, 0, 0.6f, 0.0f, winAngleDegrees, ROULETTE_SEGMENTS, ROULETTE_THICKNESS, 0.2f, 1.0f, 0.2f, 1.0f);
        float calculatedAngle = 0.0f;
        // While spinning, the pointer eases from 0 through five full turns plus the entity's spin
        // angle. For example, spinAngle 120 at progress 0.5 gives eased 0.875 × 1920 = 1680
        // degrees.
        if (isSpinning) {
            float easedProgress = easeOutCubic(spinProgress);
            int numberOfSpins = 5;
            float totalVisualRotation = (360.0f * numberOfSpins) + entity.spinAngle;
            float startAngle = 0.0f;
            calculatedAngle = MathHelper.lerp(easedProgress, startAngle, totalVisualRotation);
        } else {
            // When idle and ready, the pointer rests at 0. With an input and multiplier but no
            // valid reward, it keeps showing the last spin angle. Otherwise it rests at 0.
            if (canSpin) {
                 calculatedAngle = 0.0f;
            } else if (!inputStack.isEmpty() && selectedMultiplier != -1) {
                 calculatedAngle = entity.spinAngle;
            } else {
                 calculatedAngle = 0.0f;
            }
        }
        float finalPointerAngle = calculatedAngle + POINTER_VISUAL_OFFSET_DEGREES;
        // The pointer is 90% of the ring radius, so its tip stays inside the ring.
        drawThickPointer(matrices, lineConsumer, 0, 0, 0.6f * 0.9f, finalPointerAngle, POINTER_THICKNESS, 1.0f, 1.0f, 1.0f, 1.0f);
        matrices.pop();

        float inputSlotX = -0.975f;
        float inputSlotY = -0.52f;
        float itemSlotSize = 0.5f;
        renderItem(matrices, vertexConsumers, inputStack, inputSlotX, inputSlotY, 0.01f, itemSlotSize, fullLight, overlay, ModelTransformationMode.GUI);

        // Rewards form two columns: indices 0 and 1 at x = 0.8, and index 2 onward at x = 1.1 with
        // y reset to the top. Each slot steps 0.30 down, e.g. index 3 sits at (1.1, -1.55).
        float rewardStartX = 0.8f;
        float rewardStartY = -1.25f;
        float rewardSlotSpacing = 0.30f;
        float currentRewardY = rewardStartY;
        for (int i = 0; i < rewards.size(); i++) {
            ItemStack rewardStack = rewards.get(i);
            if (i == 2) { currentRewardY = rewardStartY; }
            // An empty reward is skipped but still takes up its row, so later items keep fixed
            // positions.
            if (rewardStack.isEmpty()) {
                 currentRewardY -= rewardSlotSpacing;
                 continue;
            }
            float rewardX = rewardStartX;
            if (i >= 2) { rewardX += rewardSlotSpacing; }

            boolean isThisSelected = (i == selectedReward);
            float rewardZ = 0.01f;
            float selectedItemSize = 0.4f;

            // The selected reward is drawn twice: large with its tooltip near the panel's top
            // right, and again at a larger size in its own slot.
            if (isThisSelected) {
                MinecraftClient client = MinecraftClient.getInstance();
                PlayerEntity player = client.player;
                // Uses the local player's advanced-tooltip setting so the lines match what the
                // player sees in inventories.
                List<Text> tooltipLines = rewardStack.getTooltip(player, client.options.advancedItemTooltips ? TooltipContext.Default.ADVANCED : TooltipContext.Default.BASIC);
                renderItem(matrices, vertexConsumers, rewardStack, TOOLTIP_ITEM_X, TOOLTIP_ITEM_Y, rewardZ, itemSlotSize, fullLight, overlay, ModelTransformationMode.GUI);
                renderTooltip(matrices, vertexConsumers, tooltipLines, TOOLTIP_TEXT_X, TOOLTIP_TEXT_Y, rewardZ + 0.001f, fullLight);
                 renderItem(matrices, vertexConsumers, rewardStack, rewardX, currentRewardY, rewardZ, selectedItemSize, fullLight, overlay, ModelTransformationMode.GUI);
             } else {
                 renderItem(matrices, vertexConsumers, rewardStack, rewardX, currentRewardY, rewardZ, UNSELECTED_REWARD_SCALE, fullLight, overlay, ModelTransformationMode.GUI);
             }
            currentRewardY -= rewardSlotSpacing;
        }

        float multiplierTextY = -0.2f;
        float buttonTextScale = 0.01f; 
        matrices.push();
        // Text is drawn in font pixels at 1/100 of a panel unit. The y axis is flipped because the
        // text renderer's y grows downward while panel y grows upward.
        matrices.scale(buttonTextScale, -buttonTextScale, buttonTextScale); 
        float invScale = 1.0f / buttonTextScale;
        // Panel positions are multiplied by invScale to get font-pixel units. Here -1.25 becomes
        // -125, and y 1.1 becomes 110, which the flipped axis puts at panel y -1.1.
        float multiTextX = -1.25f * invScale;
        float multiTextY = 1.1f * invScale; 

        drawText(matrices, vertexConsumers, Text.translatable(LANG_KEY_MULTIPLIER_LABEL), multiTextX, multiTextY, 0xFFFFFFFF, false, fullLight);
        
        for(int i = 0; i < UpgraderBlockEntity.MULTIPLIERS.length; i++){
            // Each button shows the multiplier and its chance as a floored percent, e.g. a chance
            // of 0.337 shows 33.
            Text btnText = Text.translatable(LANG_KEY_MULTIPLIER_BUTTON, UpgraderBlockEntity.MULTIPLIERS[i], (int)Math.floor(UpgraderBlockEntity.CHANCES[i] * 100));
            int baseColor = 0xFFBBBBBB;
            // The highlight appears only when a choice can still matter: not spinning and an input
            // item present.
            if (i == selectedMultiplier && !isSpinning && !inputStack.isEmpty()) { baseColor = 0xFF00FF00; }
            // Buttons stack under the label, one font height plus 2 pixels apart.
            float btnY = multiTextY + (i + 1) * (this.textRenderer.fontHeight + 2);
            drawText(matrices, vertexConsumers, btnText, multiTextX, btnY, baseColor, false, fullLight);
        }

        float spinTextY = -1.8f;
        Text spinText;
        int spinColor = 0xFFFFA500;
        if (isSpinning) {
            spinText = Text.translatable(LANG_KEY_SPINNING, (int)Math.floor(spinProgress * 100));
        } else if (canSpin) {
            spinText = Text.translatable(LANG_KEY_PROMPT_SPIN);
            spinColor = 0xFF00FF00;
        } else {
            spinText = Text.translatable(LANG_KEY_PROMPT_SETUP);
        }
        float spinTextOutX = 0;
        // The sign flip matches the scaled, inverted y axis, so -1.8 becomes 180 font pixels,
        // which lands at panel y -1.8 near the panel's bottom.
        float spinTextOutY = spinTextY * -invScale;
        drawCenteredText(matrices, vertexConsumers, spinText, spinTextOutX, spinTextOutY, spinColor, true, fullLight);

        // The first pop undoes the text scale and the second undoes the block transform pushed at
        // the start.
        matrices.pop();
        matrices.pop();
    }

    /**
     * Scales a block of tooltip lines so the widest line is about 0.8 panel units wide, centres it
     * on `centerX`, and stacks lines downward from `topY`.
     */
    private void renderTooltip(MatrixStack matrices, VertexConsumerProvider vcp, List<Text> lines, float centerX, float topY, float z, int light) {
        if (lines.isEmpty()) return;
        List<OrderedText> orderedLines = lines.stream().map(Text::asOrderedText).collect(Collectors.toList());
        int maxWidthPixels = 0;
        for (OrderedText line : orderedLines) {
            maxWidthPixels = Math.max(maxWidthPixels, this.textRenderer.getWidth(line));
        }
        // Returns when every line has zero width, which also avoids dividing by zero below.
        if (maxWidthPixels <= 0) return;

        // For example, a 160-pixel widest line gives 0.8 / 160 = 0.005, which is kept. A 400-pixel
        // line gives 0.002, which is clamped up to 0.0025, so very long tooltips grow wider than
        // the target.
        float dynamicScale = TARGET_TOOLTIP_WORLD_WIDTH / maxWidthPixels;
        dynamicScale = MathHelper.clamp(dynamicScale, MIN_TOOLTIP_SCALE, MAX_TOOLTIP_SCALE);

        matrices.push();
        matrices.translate(centerX, topY, z);
        matrices.scale(dynamicScale, -dynamicScale, dynamicScale);
        float xOffset = -maxWidthPixels / 2.0f;

        // Applied after scaling, so this depth nudge is in font-pixel units, not panel units.
        matrices.translate(0.0, 0.0, 0.005);
        int currentY = 0;
        for (OrderedText line : orderedLines) {
            this.textRenderer.draw(line, xOffset, currentY, 0xFFFFFFFF, false, matrices.peek().getPositionMatrix(), vcp, TextRenderer.TextLayerType.NORMAL, 0, light);
            // Lines are spaced one font height plus 1 pixel apart.
            currentY += this.textRenderer.fontHeight + 1;
        }

        matrices.pop();
    }

    private static final float TARGET_TOOLTIP_WORLD_WIDTH = 0.8f;
    private static final float MIN_TOOLTIP_SCALE = 0.0025f;
    private static final float MAX_TOOLTIP_SCALE = 0.0060f;
    /**
     * Placement of the selected reward's enlarged item and, below it, its tooltip text, in panel
     * coordinates.
     */
    private static final float TOOLTIP_ITEM_X = 1.0f;
    private static final float TOOLTIP_ITEM_Y = -0.35f;
    private static final float TOOLTIP_TEXT_X = 1.0f;
    private static final float TOOLTIP_TEXT_Y = -0.55f;

    private void drawText(MatrixStack matrices, VertexConsumerProvider vcp, Text text, float x, float y, int color, boolean shadow, int light) {
        this.textRenderer.draw(text, x, y, color, shadow, matrices.peek().getPositionMatrix(), vcp, TextRenderer.TextLayerType.NORMAL, 0, light);
    }

    private void drawCenteredText(MatrixStack matrices, VertexConsumerProvider vcp, Text text, float centerX, float y, int color, boolean shadow, int light) {
        float width = this.textRenderer.getWidth(text);
        drawText(matrices, vcp, text, centerX - width / 2.0f, y, color, shadow, light);
    }

    /**
     * Empty stacks draw nothing. The scale is applied uniformly around the given position in the
     * current panel frame.
     */
    private void renderItem(MatrixStack matrices, VertexConsumerProvider vcp, ItemStack stack, float x, float y, float z, float scale, int light, int overlay, ModelTransformationMode mode) {
        if (stack.isEmpty()) return;
        matrices.push();
        matrices.translate(x, y, z);
        matrices.scale(scale, scale, scale);
        this.itemRenderer.renderItem(stack, mode, light, overlay, matrices, vcp, null, 0);
        matrices.pop();
    }

    /**
     * Emits one textured quad spanning panel x -1.5..1.5 and y -2..0, with a +z normal. The quad
     * is pushed slightly behind z = 0 so items and text at positive z sit in front of it.
     */
    static void renderBackgroundPanel(MatrixStack matrices, VertexConsumerProvider vertexConsumers, int light, int overlay, Identifier texture) {
        VertexConsumer backgroundConsumer = vertexConsumers.getBuffer(RenderLayer.getEntityTranslucent(texture));
        Matrix4f positionMatrix = matrices.peek().getPositionMatrix();
        Matrix3f normalMatrix = matrices.peek().getNormalMatrix();
        float x0 = -1.5f, x1 = 1.5f;
        float y0 = -2.0f, y1 = 0.0f;
        float z = -0.001f;
        int red = 255, green = 255, blue = 255, alpha = 255;
        float nx = 0.0f, ny = 0.0f, nz = 1.0f;
        // V is 1 at the bottom edge and 0 at the top so the texture appears upright.
        float u0 = 0.0f, v0 = 1.0f;
        float u1 = 1.0f, v1 = 0.0f;
        backgroundConsumer.vertex(positionMatrix, x0, y0, z).color(red, green, blue, alpha).texture(u0, v0).overlay(overlay).light(light).normal(normalMatrix, nx, ny, nz).next();
        backgroundConsumer.vertex(positionMatrix, x1, y0, z).color(red, green, blue, alpha).texture(u1, v0).overlay(overlay).light(light).normal(normalMatrix, nx, ny, nz).next();
        backgroundConsumer.vertex(positionMatrix, x1, y1, z).color(red, green, blue, alpha).texture(u1, v1).overlay(overlay).light(light).normal(normalMatrix, nx, ny, nz).next();
        backgroundConsumer.vertex(positionMatrix, x0, y1, z).color(red, green, blue, alpha).texture(u0, v1).overlay(overlay).light(light).normal(normalMatrix, nx, ny, nz).next();
    }

    /**
     * Outlines a band by drawing the same arc at two radii, half the thickness inside and outside
     * `r`. The band itself is not filled.
     */
    private void drawThickArc(MatrixStack matrices, VertexConsumer consumer, float cx, float cy, float r, float startAngleDeg, float endAngleDeg, int numSegments, float thickness, float red, float green, float blue, float alpha) {
        float r_inner = r - thickness / 2.0f;
        float r_outer = r + thickness / 2.0f;
        drawArcLine(matrices, consumer, cx, cy, r_inner, startAngleDeg, endAngleDeg, numSegments, red, green, blue, alpha);
        drawArcLine(matrices, consumer, cx, cy, r_outer, startAngleDeg, endAngleDeg, numSegments, red, green, blue, alpha);
     }

    private void drawArcLine(MatrixStack matrices, VertexConsumer consumer, float cx, float cy, float r, float startAngleDeg, float endAngleDeg, int numSegments, float red, float green, float blue, float alpha) {
        Matrix4f matrix = matrices.peek().getPositionMatrix();
        Matrix3f normalMatrix = matrices.peek().getNormalMatrix();
        float startRad = (float) Math.toRadians(startAngleDeg);
        float endRad = (float) Math.toRadians(endAngleDeg);
        // Wraps the end angle ahead of the start so the sweep always runs counter-clockwise from
        // the start.
        while (endRad < startRad) { endRad += MathHelper.TAU; }
        float angleStep = (endRad - startRad) / numSegments;
        // Equal start and end give a zero step and draw nothing. This is how a 0% or 100% win
        // chance leaves one arc empty.
        if (angleStep <= 0) return;
        for (int i = 0; i < numSegments; i++) {
            float angle1 = startRad + i * angleStep;
            float angle2 = startRad + (i + 1) * angleStep;
            // The last segment snaps to the exact end angle so float drift cannot leave a gap.
            if (i == numSegments - 1) { angle2 = endRad; }
            float x1 = cx + r * MathHelper.cos(angle1); float y1 = cy + r * MathHelper.sin(angle1);
            float x2 = cx + r * MathHelper.cos(angle2); float y2 = cy + r * MathHelper.sin(angle2);
            // The lines layer takes vertices in pairs, each pair forming one independent segment.
            consumer.vertex(matrix, x1, y1, 0).color(red, green, blue, alpha).normal(normalMatrix, 0, 0, 1).next();
            consumer.vertex(matrix, x2, y2, 0).color(red, green, blue, alpha).normal(normalMatrix, 0, 0, 1).next();
        }
    }

    /**
     * Draws a rectangle of the given thickness from the centre out to radius `r` at `angleDeg`
     * minus 90 degrees, as four outline edges.
     */
    private void drawThickPointer(MatrixStack matrices, VertexConsumer consumer, float cx, float cy, float r, float angleDeg, float thickness, float red, float green, float blue, float alpha) {
        Matrix4f matrix = matrices.peek().getPositionMatrix();
        Matrix3f normalMatrix = matrices.peek().getNormalMatrix();
        float angleRad = (float) Math.toRadians(angleDeg - 90.0f);
        float endX = cx + r * MathHelper.cos(angleRad);
        float endY = cy + r * MathHelper.sin(angleRad);
        float dirX = endX - cx;
        float dirY = endY - cy;
        float len = MathHelper.sqrt(dirX * dirX + dirY * dirY);
        // A zero radius gives no direction for the perpendicular, so nothing is drawn.
        if (len == 0) return;
        // Unit vector perpendicular to the pointer. Its ends are offset along it by half the
        // thickness to form the rectangle's corners.
        float perpX = -dirY / len;
        float perpY = dirX / len;
        float halfThick = thickness / 2.0f;
        float x1 = cx + perpX * halfThick; float y1 = cy + perpY * halfThick;
        float x2 = cx - perpX * halfThick; float y2 = cy - perpY * halfThick;
        float x3 = endX - perpX * halfThick; float y3 = endY - perpY * halfThick;
        float x4 = endX + perpX * halfThick; float y4 = endY + perpY * halfThick;

        // Pointer drawn as the outline of a quad using line segments
        consumer.vertex(matrix, x1, y1, 0).color(red, green, blue, alpha).normal(normalMatrix, 0, 0, 1).next();
        // Each corner is repeated so that consecutive vertex pairs form the four closed edges
        // x1-x4, x4-x3, x3-x2 and x2-x1.
        consumer.vertex(matrix, x4, y4, 0).color(red, green, blue, alpha).normal(normalMatrix, 0, 0, 1).next();
        consumer.vertex(matrix, x4, y4, 0).color(red, green, blue, alpha).normal(normalMatrix, 0, 0, 1).next();
        consumer.vertex(matrix, x3, y3, 0).color(red, green, blue, alpha).normal(normalMatrix, 0, 0, 1).next();
        consumer.vertex(matrix, x3, y3, 0).color(red, green, blue, alpha).normal(normalMatrix, 0, 0, 1).next();
        consumer.vertex(matrix, x2, y2, 0).color(red, green, blue, alpha).normal(normalMatrix, 0, 0, 1).next();
        consumer.vertex(matrix, x2, y2, 0).color(red, green, blue, alpha).normal(normalMatrix, 0, 0, 1).next();
        consumer.vertex(matrix, x1, y1, 0).color(red, green, blue, alpha).normal(normalMatrix, 0, 0, 1).next();
    }

    /**
     * Overloads of the text helpers for plain strings, wrapped as literal text.
     */
    private void drawText(MatrixStack matrices, VertexConsumerProvider vcp, String text, float x, float y, int color, boolean shadow, int light) {
        this.textRenderer.draw(Text.literal(text), x, y, color, shadow, matrices.peek().getPositionMatrix(), vcp, TextRenderer.TextLayerType.NORMAL, 0, light);
    }

    private void drawCenteredText(MatrixStack matrices, VertexConsumerProvider vcp, String text, float centerX, float y, int color, boolean shadow, int light) {
        float width = this.textRenderer.getWidth(text);
        drawText(matrices, vcp, text, centerX - width / 2.0f, y, color, shadow, light);
    }

    @Override
    public boolean rendersOutsideBoundingBox(UpgraderBlockEntity blockEntity) { return true; }

    @Override
    public int getRenderDistance() { return 128; }
}
