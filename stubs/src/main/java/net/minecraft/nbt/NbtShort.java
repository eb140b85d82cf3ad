// Stand-in for Minecraft 1.20.1 (Yarn names): NBT short. Not the real code.
package net.minecraft.nbt;

public class NbtShort extends AbstractNbtNumber {
    private NbtShort(short value) { super(value, SHORT_TYPE, "s"); }

    public static NbtShort of(short value) { return new NbtShort(value); }
}
