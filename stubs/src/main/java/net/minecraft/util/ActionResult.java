// Stand-in for Minecraft 1.20.1 (Yarn names): interaction result. Not the real code.
package net.minecraft.util;

public enum ActionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    public boolean isAccepted() { return this == SUCCESS || this == CONSUME; }
}
