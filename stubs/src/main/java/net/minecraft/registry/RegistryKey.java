// Stand-in for Minecraft 1.20.1 (Yarn names): key of a registry entry. Not the real code.
package net.minecraft.registry;

import net.minecraft.util.Identifier;

/**
 * Compared by value here; Minecraft interns keys, so equal keys are one instance.
 */
public final class RegistryKey<T> {
    private static final Identifier ROOT = new Identifier("root");
    private final Identifier registry;
    private final Identifier value;

    private RegistryKey(Identifier registry, Identifier value) {
        this.registry = registry;
        this.value = value;
    }

    public static <T> RegistryKey<T> of(RegistryKey<? extends Registry<T>> registry, Identifier value) { return new RegistryKey<>(registry.value, value); }
    public static <T> RegistryKey<Registry<T>> ofRegistry(Identifier registry) { return new RegistryKey<>(ROOT, registry); }
    public Identifier getValue() { return value; }
    @Override public boolean equals(Object o) { return o instanceof RegistryKey<?> k && registry.equals(k.registry) && value.equals(k.value); }
    @Override public int hashCode() { return 31 * registry.hashCode() + value.hashCode(); }
}
