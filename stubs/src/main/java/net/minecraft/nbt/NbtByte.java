// Stand-in for Minecraft 1.20.1 (Yarn names): NBT byte. Not the real code.
package net.minecraft.nbt;

public class NbtByte extends AbstractNbtNumber {
    private NbtByte(byte value) { super(value, BYTE_TYPE, "b"); }

    public static NbtByte of(byte value) { return new NbtByte(value); }
    public static NbtByte of(boolean value) { return of((byte) (value ? 1 : 0)); }
}
