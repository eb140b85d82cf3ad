// Stand-in for Minecraft 1.20.1 (Yarn names): chat/UI text. Not the real code.
package net.minecraft.text;

public interface Text {
    String getString();

    OrderedText asOrderedText();

    static MutableText literal(String string) { return new MutableText(string, null, new Object[0]); }
    static MutableText translatable(String key, Object... args) { return new MutableText(null, key, args); }
}
