// Stand-in for Minecraft 1.20.1 (Yarn names): hand. Not the real code.
package net.minecraft.util;

public enum Hand { MAIN_HAND, OFF_HAND }
