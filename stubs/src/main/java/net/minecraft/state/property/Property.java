// Stand-in for Minecraft 1.20.1 (Yarn names): block state property. Not the real code.
package net.minecraft.state.property;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected Property(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() { return name; }
    public Class<T> getType() { return type; }
    public abstract Collection<T> getValues();
    @Override public String toString() { return name; }
}
