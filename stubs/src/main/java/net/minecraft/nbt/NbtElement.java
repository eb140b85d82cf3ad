// Stand-in for Minecraft 1.20.1 (Yarn names): NBT element. Not the real code.
package net.minecraft.nbt;

public interface NbtElement {
    byte BYTE_TYPE = 1, SHORT_TYPE = 2, INT_TYPE = 3, LONG_TYPE = 4, FLOAT_TYPE = 5, DOUBLE_TYPE = 6, STRING_TYPE = 8,
            LIST_TYPE = 9, COMPOUND_TYPE = 10, INT_ARRAY_TYPE = 11, NUMBER_TYPE = 99;

    byte getType();

    NbtElement copy();

    default String asString() { return toString(); }
}
