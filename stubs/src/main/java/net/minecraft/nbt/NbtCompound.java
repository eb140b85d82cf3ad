// Stand-in for Minecraft 1.20.1 (Yarn names): NBT compound. Not the real code.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class NbtCompound implements NbtElement {
    private final Map<String, NbtElement> entries = new LinkedHashMap<>();

    public NbtElement put(String key, NbtElement element) { return entries.put(key, element); }
    public void putString(String key, String value) { put(key, NbtString.of(value)); }
    public void putByte(String key, byte value) { put(key, NbtByte.of(value)); }
    public void putShort(String key, short value) { put(key, NbtShort.of(value)); }
    public void putInt(String key, int value) { put(key, NbtInt.of(value)); }
    public void putLong(String key, long value) { put(key, NbtLong.of(value)); }
    public void putFloat(String key, float value) { put(key, NbtFloat.of(value)); }
    public void putBoolean(String key, boolean value) { put(key, NbtByte.of(value)); }

    public void putUuid(String key, UUID uuid) {
        long m = uuid.getMostSignificantBits(), l = uuid.getLeastSignificantBits();
        put(key, new NbtIntArray(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    public NbtElement get(String key) { return entries.get(key); }
    public boolean contains(String key) { return entries.containsKey(key); }

    public boolean contains(String key, int type) {
        NbtElement e = entries.get(key);
        if (e == null) return false;
        byte t = e.getType();
        return t == type || type == NUMBER_TYPE && t >= BYTE_TYPE && t <= DOUBLE_TYPE;
    }

    private AbstractNbtNumber number(String key) { return entries.get(key) instanceof AbstractNbtNumber n ? n : NbtByte.of((byte) 0); }
    public byte getByte(String key) { return number(key).byteValue(); }
    public int getInt(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public float getFloat(String key) { return number(key).floatValue(); }
    public boolean getBoolean(String key) { return getByte(key) != 0; }
    public String getString(String key) { return entries.get(key) instanceof NbtString s ? s.asString() : ""; }
    public boolean containsUuid(String key) { return entries.get(key) instanceof NbtIntArray a && a.getIntArray().length == 4; }

    /**
     * A missing key or a value that is not an int array fails here with a NullPointerException or
     * ClassCastException, and a short array fails on indexing, while Minecraft throws
     * IllegalArgumentException.
     */
    public UUID getUuid(String key) {
        int[] a = ((NbtIntArray) entries.get(key)).getIntArray();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public NbtCompound getCompound(String key) { return entries.get(key) instanceof NbtCompound c ? c : new NbtCompound(); }

    public NbtList getList(String key, int type) {
        return entries.get(key) instanceof NbtList l && (l.isEmpty() || l.getHeldType() == type) ? l : new NbtList();
    }

    public void remove(String key) { entries.remove(key); }
    public boolean isEmpty() { return entries.isEmpty(); }
    @Override public byte getType() { return COMPOUND_TYPE; }

    @Override
    public NbtCompound copy() { return new NbtCompound().copyFrom(this); }

    public NbtCompound copyFrom(NbtCompound source) {
        source.entries.forEach((k, v) -> entries.put(k, v.copy()));
        return this;
    }

    @Override public boolean equals(Object o) { return o instanceof NbtCompound c && entries.equals(c.entries); }
    @Override public int hashCode() { return entries.hashCode(); }

    /**
     * Keys are written unquoted and in insertion order here, while Minecraft's writer sorts the
     * keys and quotes any key holding characters other than letters, digits and ._+-.
     */
    @Override
    public String toString() {
        return entries.entrySet().stream()
                .map(e -> e.getKey() + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
