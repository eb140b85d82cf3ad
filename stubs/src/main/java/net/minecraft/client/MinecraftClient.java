// Stand-in for Minecraft 1.20.1 (Yarn names): MinecraftClient, the client singleton (no window, no GPU). Not the real code.
package net.minecraft.client;

import net.minecraft.client.network.ClientPlayerEntity;
import net.minecraft.client.option.GameOptions;

public class MinecraftClient {
    private static final MinecraftClient INSTANCE = new MinecraftClient();
    public ClientPlayerEntity player;
    public final GameOptions options = new GameOptions();

    private MinecraftClient() {}

    public static MinecraftClient getInstance() {
        return INSTANCE;
    }
}
