// Stand-in for Minecraft 1.20.1 (Yarn names): how a block is rendered. Not the real code.
package net.minecraft.block;

public enum BlockRenderType { INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL }
