// Stand-in for Minecraft 1.20.1 (Yarn names): NBT string. Not the real code.
package net.minecraft.nbt;

public class NbtString implements NbtElement {
    private final String value;

    private NbtString(String value) { this.value = value; }

    public static NbtString of(String value) { return new NbtString(value); }
    @Override public byte getType() { return STRING_TYPE; }
    @Override public NbtString copy() { return this; }
    @Override public String asString() { return value; }
    @Override public boolean equals(Object o) { return o instanceof NbtString s && value.equals(s.value); }
    @Override public int hashCode() { return value.hashCode(); }
    /**
     * Quotes and backslashes inside the value are not escaped here, unlike Minecraft's NbtString.
     */
    @Override public String toString() { return "\"" + value + "\""; }
}
