// Stand-in for Minecraft 1.20.1 (Yarn names): pickaxe. Not the real code.
package net.minecraft.item;

public class PickaxeItem extends Item {
    public PickaxeItem(Settings settings) { super(settings); }
}
