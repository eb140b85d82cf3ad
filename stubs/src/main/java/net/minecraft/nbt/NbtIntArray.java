// Stand-in for Minecraft 1.20.1 (Yarn names): NBT int array. Not the real code.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Unlike Minecraft's, this is no NBT list and cannot grow or shrink.
 */
public class NbtIntArray implements NbtElement {
    private final int[] value;

    public NbtIntArray(int[] value) { this.value = value; }

    public int[] getIntArray() { return value; }
    @Override public byte getType() { return INT_ARRAY_TYPE; }
    @Override public NbtIntArray copy() { return new NbtIntArray(value.clone()); }
    @Override public boolean equals(Object o) { return o instanceof NbtIntArray a && Arrays.equals(value, a.value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }
    @Override public String toString() { return Arrays.stream(value).mapToObj(String::valueOf).collect(Collectors.joining(",", "[I;", "]")); }
}
