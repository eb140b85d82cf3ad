// Stand-in for Minecraft 1.20.1 (Yarn names): NBT number. Not the real code.
package net.minecraft.nbt;

public abstract class AbstractNbtNumber implements NbtElement {
    private final Number value;
    private final byte type;
    private final String suffix;

    protected AbstractNbtNumber(Number value, byte type, String suffix) {
        this.value = value;
        this.type = type;
        this.suffix = suffix;
    }

    @Override public byte getType() { return type; }
    @Override public AbstractNbtNumber copy() { return this; }
    public byte byteValue() { return value.byteValue(); }
    public short shortValue() { return value.shortValue(); }
    /**
     * A float read as an int truncates here (-1.5 gives -1), while Minecraft's NbtFloat floors it
     * to -2.
     */
    public int intValue() { return value.intValue(); }
    public long longValue() { return value.longValue(); }
    public float floatValue() { return value.floatValue(); }
    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && value.equals(((AbstractNbtNumber) o).value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return value + suffix; }
}
