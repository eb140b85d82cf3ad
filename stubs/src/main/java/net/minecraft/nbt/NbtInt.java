// Stand-in for Minecraft 1.20.1 (Yarn names): NBT int. Not the real code.
package net.minecraft.nbt;

public class NbtInt extends AbstractNbtNumber {
    private NbtInt(int value) { super(value, INT_TYPE, ""); }

    public static NbtInt of(int value) { return new NbtInt(value); }
}
