// Stand-in for Minecraft 1.20.1 (Yarn names): open container (nothing to sync here). Not the real code.
package net.minecraft.screen;

public class ScreenHandler {
    public void syncState() {}
}
