// Stand-in for Minecraft 1.20.1 (Yarn names): NBT long. Not the real code.
package net.minecraft.nbt;

public class NbtLong extends AbstractNbtNumber {
    private NbtLong(long value) { super(value, LONG_TYPE, "L"); }

    public static NbtLong of(long value) { return new NbtLong(value); }
}
