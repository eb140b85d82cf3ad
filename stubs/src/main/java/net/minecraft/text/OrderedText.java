// Stand-in for Minecraft 1.20.1 (Yarn names): text ready to draw. Not the real code.
package net.minecraft.text;

@FunctionalInterface
public interface OrderedText {
    String asString();
}
