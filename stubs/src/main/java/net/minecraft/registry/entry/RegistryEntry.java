// Stand-in for Minecraft 1.20.1 (Yarn names): registry entry holder. Not the real code.
package net.minecraft.registry.entry;

public interface RegistryEntry<T> {
    T value();

    class Reference<T> implements RegistryEntry<T> {
        private final T value;

        public Reference(T value) { this.value = value; }

        @Override public T value() { return value; }
    }
}
