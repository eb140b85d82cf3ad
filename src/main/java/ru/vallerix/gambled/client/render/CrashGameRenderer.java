/*
 * Client-side drawing of the crash game panel. render sets up a frame in front of the machine,
 * draws the shared background through UpgraderRenderer, then the graph in panel units on the lines
 * layer, the material item, and finally the text in a scaled frame with y flipped. Every value
 * comes from the block entity's getters, so the panel shows whatever the client copy last
 * received. Each matrices.push is matched by a pop, and inner frames are popped before the outer
 * one.
 */
package ru.vallerix.gambled.client.render;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.font.TextRenderer;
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
import net.minecraft.registry.Registries;
import net.minecraft.text.Text;
import net.minecraft.util.Identifier;
import net.minecraft.util.math.RotationAxis;
import net.minecraft.world.World;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import ru.vallerix.gambled.block.CrashGameBlock;
import ru.vallerix.gambled.block.entity.CrashGameBlockEntity;

/**
 * Draws the crash game's panel in front of the machine: the multiplier history as a line graph,
 * the round's state, the stakes and the material the machine takes.
 */
public class CrashGameRenderer implements BlockEntityRenderer<CrashGameBlockEntity> {

    /**
     * Background texture handed to UpgraderRenderer.renderBackgroundPanel.
     */
    private static final Identifier PANEL_BG = new Identifier("gambled", "textures/entity/crash_panel_bg.png");
    private final ItemRenderer itemRenderer;
    private final TextRenderer textRenderer;

    /**
     * The graph box in panel units after the translations in render: 1.8 wide from -1.3 to 0.5,
     * and 1.3 high from -1.75 to -0.45.
     */
    private static final float GRAPH_LEFT = -1.3f;
    private static final float GRAPH_RIGHT = 0.5f;
    private static final float GRAPH_BOTTOM = -1.75f;
    private static final float GRAPH_TOP = -0.45f;
    /**
     * Lower bound for the top of the graph's y scale.
     */
    private static final float MIN_GRAPH_MULTIPLIER = 2.0f;
    /**
     * One panel unit is 1 / 0.01 = 100 text pixels.
     */
    private static final float TEXT_SCALE = 0.01f;
    /**
     * Stakes past this count are not drawn.
     */
    private static final int MAX_STAKE_LINES = 6;
    /**
     * Every part of the panel is drawn at this light value rather than the light passed to render.
     */
    private static final int FULL_LIGHT = 0xF000F0;

    private static final String LANG_KEY_BETTING = "text.gambled.crashgame.betting";
    private static final String LANG_KEY_RUNNING = "text.gambled.crashgame.running";
    private static final String LANG_KEY_CRASHED = "text.gambled.crashgame.crashed";
    private static final String LANG_KEY_NEXT_ROUND = "text.gambled.crashgame.next_round";
    private static final String LANG_KEY_MATERIAL = "text.gambled.crashgame.material";
    private static final String LANG_KEY_STAKES = "text.gambled.crashgame.stakes";
    private static final String LANG_KEY_STAKE = "text.gambled.crashgame.stake";
    private static final String LANG_KEY_CASHED_OUT = "text.gambled.crashgame.cashed_out";

    public CrashGameRenderer(BlockEntityRendererFactory.Context ctx) {
        this.itemRenderer = ctx.getItemRenderer();
        this.textRenderer = ctx.getTextRenderer();
    }

    @Override
    public void render(CrashGameBlockEntity entity, float tickDelta, MatrixStack matrices, VertexConsumerProvider vertexConsumers, int light, int overlay) {
        World world = entity.getWorld();
        // Nothing is drawn for a block entity that has no world.
        if (world == null) return;
        CrashGameBlockEntity.GameState state = entity.getGameState();

        matrices.push();
        // Same frame as the upgrader's panel: top centre of the block, turned with FACING, just in
        // front of the face.
        matrices.translate(0.5, 1.0, 0.5);
        // asRotation is 0 for SOUTH, 90 for WEST, 180 for NORTH and 270 for EAST; turning by its
        // negative points the frame's +z out of the front face.
        matrices.multiply(RotationAxis.POSITIVE_Y.rotationDegrees(-entity.getCachedState().get(CrashGameBlock.FACING).asRotation()));
        // From the block centre the frame goes one more block up and 0.505 forward, just past the
        // face at 0.5, so the panel does not flicker against the block.
        matrices.translate(0.0, 1.0, 0.505);
        UpgraderRenderer.renderBackgroundPanel(matrices, vertexConsumers, FULL_LIGHT, overlay, PANEL_BG);

        boolean crashed = state == CrashGameBlockEntity.GameState.CRASHED;
        renderGraph(matrices, vertexConsumers.getBuffer(RenderLayer.getLines()), entity.getMultiplierHistory(), crashed);

        // The material is looked up by the id the block entity holds; an id that is not registered
        // gives the registry's default item.
        ItemStack material = new ItemStack(Registries.ITEM.get(entity.getConsumedMaterialId()));
        matrices.push();
        // The item sits at the top right of the panel, right of the graph, at 0.4 scale and
        // slightly in front of the background.
        matrices.translate(1.05, -0.45, 0.01);
        matrices.scale(0.4f, 0.4f, 0.4f);
        itemRenderer.renderItem(material, ModelTransformationMode.GUI, FULL_LIGHT, overlay, matrices, vertexConsumers, world, 0);
        matrices.pop();

        matrices.push();
        // Text units are pixels with y growing downward, so a panel point (x, y) is (x, -y) / scale.
        matrices.scale(TEXT_SCALE, -TEXT_SCALE, TEXT_SCALE);
        // With inv at 100, a panel position of 0.2 becomes 20 text pixels, and because of the
        // flipped y a larger value lies lower on the panel.
        float inv = 1.0f / TEXT_SCALE;
        drawText(matrices, vertexConsumers, stateLine(entity), GRAPH_LEFT * inv, 0.2f * inv, stateColor(state));
        if (crashed) {
            // Example: crashed time 100 and timer 61 leave 39 ticks, which secondsLeft rounds up
            // to 2 seconds.
            int secondsToNext = secondsLeft(entity.getCrashedTimeTicks() - entity.getTimer());
            drawText(matrices, vertexConsumers, Text.translatable(LANG_KEY_NEXT_ROUND, secondsToNext), GRAPH_LEFT * inv, 0.32f * inv, 0xFFBBBBBB);
        }

        float columnX = 0.65f * inv;
        drawText(matrices, vertexConsumers, Text.translatable(LANG_KEY_MATERIAL, material.getName()), columnX, 0.75f * inv, 0xFFFFFFFF);
        drawText(matrices, vertexConsumers, Text.translatable(LANG_KEY_STAKES), columnX, 0.9f * inv, 0xFFFFFFFF);
        // The first stake line sits one font height plus 2 pixels below the stakes header, and
        // each following line moves down by the same step.
        float lineY = 0.9f * inv + textRenderer.fontHeight + 2;
        int lines = 0;
        Map<UUID, Float> withdrawn = entity.getWithdrawnMultipliers();
        for (Map.Entry<UUID, Integer> deposit : entity.getDeposits().entrySet()) {
            // lines is counted before the check, so the seventh entry stops the loop and at most
            // six stakes are drawn.
            if (lines++ >= MAX_STAKE_LINES) break;
            PlayerEntity player = world.getPlayerByUuid(deposit.getKey());
            // A player who is not loaded in the client world is shown by the first 8 characters of
            // their UUID.
            String name = player != null ? player.getName().getString() : deposit.getKey().toString().substring(0, 8);
            Float cashedAt = withdrawn.get(deposit.getKey());
            Text line = cashedAt == null
                    ? Text.translatable(LANG_KEY_STAKE, name, deposit.getValue())
                    : Text.translatable(LANG_KEY_CASHED_OUT, name, deposit.getValue(), String.format("%.2f", cashedAt));
            // Cashed-out stakes show their multiplier to two decimals in a different colour from
            // stakes that are still riding.
            drawText(matrices, vertexConsumers, line, columnX, lineY, cashedAt == null ? 0xFFFFFFFF : 0xFF55FF55);
            lineY += textRenderer.fontHeight + 2;
        }
        matrices.pop();
        matrices.pop();
    }

    private static Text stateLine(CrashGameBlockEntity entity) {
        return switch (entity.getGameState()) {
            // Seconds left are derived from the deposit time minus the timer, rounded up by
            // secondsLeft.
            case DEPOSITING -> Text.translatable(LANG_KEY_BETTING, secondsLeft(entity.getDepositTimeTicks() - entity.getTimer()));
            case RUNNING -> Text.translatable(LANG_KEY_RUNNING, String.format("%.2f", entity.getCurrentMultiplier()));
            case CRASHED -> Text.translatable(LANG_KEY_CRASHED, String.format("%.2f", entity.getCrashMultiplier()));
        };
    }

    private static int stateColor(CrashGameBlockEntity.GameState state) {
        return switch (state) {
            case DEPOSITING -> 0xFFFFA500;
            case RUNNING -> 0xFF00FF00;
            case CRASHED -> 0xFFFF3333;
        };
    }

    private static int secondsLeft(int ticks) {
        // Rounds up to whole seconds at 20 ticks each: 1 to 20 ticks give 1, 21 gives 2, and 0 or
        // less gives 0.
        return Math.max(0, (ticks + 19) / 20);
    }

    // Axes, then one line segment between each pair of history points; the y scale reaches at
    // least 2x so a short round does not fill the whole height.
    private void renderGraph(MatrixStack matrices, VertexConsumer lines, List<Float> history, boolean crashed) {
        Matrix4f matrix = matrices.peek().getPositionMatrix();
        Matrix3f normal = matrices.peek().getNormalMatrix();
        float z = 0.01f;
        line(lines, matrix, normal, GRAPH_LEFT, GRAPH_BOTTOM, GRAPH_RIGHT, GRAPH_BOTTOM, z, 0.6f, 0.6f, 0.6f);
        line(lines, matrix, normal, GRAPH_LEFT, GRAPH_BOTTOM, GRAPH_LEFT, GRAPH_TOP, z, 0.6f, 0.6f, 0.6f);
        // With fewer than two points only the axes are drawn.
        if (history.size() < 2) return;

        float maxMultiplier = MIN_GRAPH_MULTIPLIER;
        for (float value : history) maxMultiplier = Math.max(maxMultiplier, value);
        // The whole history is spread across the width: 5 points give 1.8 / 4 = 0.45 per step.
        float xStep = (GRAPH_RIGHT - GRAPH_LEFT) / (history.size() - 1);
        // 1x sits on the bottom axis. A history peaking at 1.5 still scales to 2x, so yScale is
        // 1.3 and 1.5 lands halfway up; a peak of 3 gives 1.3 / 2 = 0.65.
        float yScale = (GRAPH_TOP - GRAPH_BOTTOM) / (maxMultiplier - 1.0f);
        // The curve is red once the round has crashed and green otherwise.
        float red = crashed ? 1.0f : 0.2f;
        float green = crashed ? 0.2f : 1.0f;
        for (int i = 1; i < history.size(); i++) {
            float x1 = GRAPH_LEFT + (i - 1) * xStep;
            float y1 = GRAPH_BOTTOM + (history.get(i - 1) - 1.0f) * yScale;
            float x2 = GRAPH_LEFT + i * xStep;
            float y2 = GRAPH_BOTTOM + (history.get(i) - 1.0f) * yScale;
            line(lines, matrix, normal, x1, y1, x2, y2, z, red, green, 0.2f);
        }
    }

    private static void line(VertexConsumer lines, Matrix4f matrix, Matrix3f normal, float x1, float y1, float x2, float y2, float z, float red, float green, float blue) {
        // Each call adds one vertex pair, and the lines layer joins each pair into a segment; the
        // normal points out of the panel toward the viewer.
        lines.vertex(matrix, x1, y1, z).color(red, green, blue, 1.0f).normal(normal, 0, 0, 1).next();
        lines.vertex(matrix, x2, y2, z).color(red, green, blue, 1.0f).normal(normal, 0, 0, 1).next();
    }

    private void drawText(MatrixStack matrices, VertexConsumerProvider vcp, Text text, float x, float y, int color) {
        // Text is drawn with no shadow and no background, at full light, in the current text
        // frame.
        textRenderer.draw(text, x, y, color, false, matrices.peek().getPositionMatrix(), vcp, TextRenderer.TextLayerType.NORMAL, 0, FULL_LIGHT);
    }

    @Override
    public boolean rendersOutsideBoundingBox(CrashGameBlockEntity blockEntity) { return true; }

    /**
     * The panel stays visible from up to 128 blocks away.
     */
    @Override
    public int getRenderDistance() { return 128; }
}
