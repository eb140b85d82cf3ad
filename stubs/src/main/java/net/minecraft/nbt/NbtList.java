// Stand-in for Minecraft 1.20.1 (Yarn names): NBT list. Not the real code.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class NbtList extends AbstractList<NbtElement> implements NbtElement {
    private final List<NbtElement> value = new ArrayList<>();

    @Override public NbtElement get(int i) { return value.get(i); }
    @Override public NbtElement set(int i, NbtElement element) { return value.set(i, element); }
    /**
     * Any element type is accepted here, and the held type comes from the first element;
     * Minecraft's NbtList throws UnsupportedOperationException on a mismatched type.
     */
    @Override public void add(int i, NbtElement element) { value.add(i, element); }
    @Override public int size() { return value.size(); }
    @Override public byte getType() { return LIST_TYPE; }
    public byte getHeldType() { return value.isEmpty() ? 0 : value.get(0).getType(); }

    @Override
    public NbtList copy() {
        NbtList copy = new NbtList();
        for (NbtElement e : value) copy.add(e.copy());
        return copy;
    }

    public NbtCompound getCompound(int i) { return i >= 0 && i < size() && get(i) instanceof NbtCompound c ? c : new NbtCompound(); }
    public float getFloat(int i) { return i >= 0 && i < size() && get(i) instanceof NbtFloat f ? f.floatValue() : 0; }
    @Override public String toString() { return value.stream().map(String::valueOf).collect(Collectors.joining(",", "[", "]")); }
}
