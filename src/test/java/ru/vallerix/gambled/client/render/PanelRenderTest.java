/*
 * Renders synced client copies of both machines through the renderers the client entrypoint
 * registered, then checks what was recorded. For the crash game it covers betting, running and
 * crashed panels; for the upgrader, the idle panel and a spin in progress. Each phase is synced
 * and rendered anew, so every Drawn holds one frame.
 */
package ru.vallerix.gambled.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.vallerix.gambled.TestHost.POS;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.server.network.ServerPlayerEntity;
import net.minecraft.server.world.ServerWorld;
import net.minecraft.util.math.Direction;

import ru.vallerix.gambled.GambledMod;
import ru.vallerix.gambled.TestHost;
import ru.vallerix.gambled.block.entity.CrashGameBlockEntity;

class PanelRenderTest {
    /**
     * The key under which the recording buffer counts vertices for the panel background layer.
     */
    private static final String CRASH_PANEL = "entity_translucent[gambled:textures/entity/crash_panel_bg.png]";

    private final ServerWorld world = TestHost.world();
    private final ServerPlayerEntity steve = TestHost.player(world, "Steve", Direction.SOUTH);

    @Test
    void crashPanelShowsBettingRunningAndCrashed() {
        // Group stack 0 is the diamond crash game.
        TestHost.use(steve, POS, List.copyOf(GambledMod.CUSTOM_ITEM_GROUP.getDisplayStacks()).get(0).copy());
        CrashGameBlockEntity game = (CrashGameBlockEntity) world.getBlockEntity(POS);
        TestHost.use(steve, POS, new ItemStack(Items.DIAMOND, 5));

        TestHost.Drawn betting = TestHost.render(TestHost.sync(world, POS));
        // Each stake line shows the first 8 characters of the player's UUID and the amount.
        assertTrue(betting.texts().containsAll(List.of("Place your bets: 10 s", "Bet: Diamond", "Stakes",
                steve.getUuid().toString().substring(0, 8) + ": 5")), betting.texts().toString());
        assertTrue(betting.items().drawn.get(0).stack().isOf(Items.DIAMOND));
        // Four vertices are one quad for the panel background.
        assertEquals(4, betting.vertices().vertexCounts.get(CRASH_PANEL));

        // 210 ticks passes the 200-tick betting window, so the round is running.
        TestHost.tick(world, 210);
        TestHost.Drawn running = TestHost.render(TestHost.sync(world, POS));
        // The first text is the multiplier to two decimals, e.g. 1.23x.
        assertEquals(String.format("%.2fx", game.getCurrentMultiplier()), running.texts().get(0));
        // Two axes plus a segment for each step of the history.
        assertEquals(4 + 2 * (game.getMultiplierHistory().size() - 1), running.vertices().vertexCounts.get("lines"));

        while (game.getGameState() == CrashGameBlockEntity.GameState.RUNNING) TestHost.tick(world, 1);
        TestHost.Drawn crashed = TestHost.render(TestHost.sync(world, POS));
        // The first two texts are the crash point and the countdown to the next round.
        assertEquals(List.of(String.format("Crashed at %.2fx", game.getCrashMultiplier()), "Next round in 5 s"), crashed.texts().subList(0, 2));
    }

    @Test
    void upgraderPanelShowsWheelInputRewardsMultipliersAndPrompt() {
        TestHost.use(steve, POS, new ItemStack(GambledMod.UPGRADER_GAME_BLOCK_ITEM));
        // This is the top-left input part of the south-facing machine.
        TestHost.use(steve, POS.add(-1, 1, 0), new ItemStack(Items.DIAMOND));

        TestHost.Drawn idle = TestHost.render(TestHost.sync(world, POS));
        List<String> texts = idle.texts();
        // Percentages show as whole numbers, so 3.0x shows 33%.
        assertTrue(texts.containsAll(List.of("Multiplier", "1.5x (75%)", "2.0x (50%)", "3.0x (33%)", "5.0x (20%)", "10.0x (10%)",
                "Click the machine to spin")), texts.toString());
        // The input item is drawn first.
        assertTrue(idle.items().drawn.get(0).stack().isOf(Items.DIAMOND));
        // The input, the chosen reward shown large, and the four rewards in their columns.
        assertEquals(6, idle.items().drawn.size());
        // Some line geometry is drawn for the idle panel.
        assertTrue(idle.vertices().vertexCounts.get("lines") > 0);
        // Every text goes into the buffers the renderer was given, four corners a glyph.
        assertEquals(4 * String.join("", texts).length(), idle.vertices().vertexCounts.get("text"));

        TestHost.use(steve, POS, ItemStack.EMPTY);
        TestHost.tick(world, 30);
        TestHost.Drawn spinning = TestHost.render(TestHost.sync(world, POS));
        // 30 of the spin's 60 ticks reads as 50%.
        assertTrue(spinning.texts().contains("Spinning... 50%"), spinning.texts().toString());
    }
}
