// Stand-in for Minecraft 1.20.1 (Yarn names): anything that stands for an item. Not the real code.
package net.minecraft.item;

public interface ItemConvertible {
    Item asItem();
}
