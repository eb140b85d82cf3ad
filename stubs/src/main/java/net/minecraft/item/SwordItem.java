// Stand-in for Minecraft 1.20.1 (Yarn names): sword. Not the real code.
package net.minecraft.item;

public class SwordItem extends Item {
    public SwordItem(Settings settings) { super(settings); }
}
