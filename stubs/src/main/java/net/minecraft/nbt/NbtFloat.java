// Stand-in for Minecraft 1.20.1 (Yarn names): NBT float. Not the real code.
package net.minecraft.nbt;

public class NbtFloat extends AbstractNbtNumber {
    private NbtFloat(float value) { super(value, FLOAT_TYPE, "f"); }

    public static NbtFloat of(float value) { return new NbtFloat(value); }
}
