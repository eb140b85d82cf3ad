// Stand-in for Minecraft 1.20.1 (Yarn names): GameOptions, the client options the mod reads. Not the real code.
package net.minecraft.client.option;

public class GameOptions {
    public boolean advancedItemTooltips;
}
