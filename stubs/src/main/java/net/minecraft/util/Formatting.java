// Stand-in for Minecraft 1.20.1 (Yarn names): text formatting codes. Not the real code.
package net.minecraft.util;

public enum Formatting { GOLD, GRAY, DARK_GRAY, GREEN, AQUA, RED, YELLOW, WHITE }
