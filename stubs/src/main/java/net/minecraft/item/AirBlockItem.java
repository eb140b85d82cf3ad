// Stand-in for Minecraft 1.20.1 (Yarn names): the air item. Not the real code.
package net.minecraft.item;

import net.minecraft.block.Block;

public class AirBlockItem extends BlockItem {
    public AirBlockItem(Block block, Settings settings) { super(block, settings); }
}
