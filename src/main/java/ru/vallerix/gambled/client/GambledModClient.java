/*
 * Runs on the client at startup and binds a block entity renderer to each of the two block entity
 * types, so crash game blocks and upgrader blocks get drawn with their own renderers.
 */
package ru.vallerix.gambled.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;

import ru.vallerix.gambled.GambledMod;
import ru.vallerix.gambled.client.render.CrashGameRenderer;
import ru.vallerix.gambled.client.render.UpgraderRenderer;

public class GambledModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        BlockEntityRendererRegistry.register(GambledMod.CRASH_GAME_BLOCK_ENTITY_TYPE, CrashGameRenderer::new);
        BlockEntityRendererRegistry.register(GambledMod.UPGRADER_BLOCK_ENTITY, UpgraderRenderer::new);
    }
}
