// Stand-in for Minecraft 1.20.1 (Yarn names): sound category. Not the real code.
package net.minecraft.sound;

public enum SoundCategory { MASTER, BLOCKS, PLAYERS }
