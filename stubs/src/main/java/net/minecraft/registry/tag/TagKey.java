// Stand-in for Minecraft 1.20.1 (Yarn names): tag key. Not the real code.
package net.minecraft.registry.tag;

import net.minecraft.registry.Registry;
import net.minecraft.registry.RegistryKey;
import net.minecraft.util.Identifier;

public record TagKey<T>(RegistryKey<? extends Registry<T>> registry, Identifier id) {
    public static <T> TagKey<T> of(RegistryKey<? extends Registry<T>> registry, Identifier id) { return new TagKey<>(registry, id); }
}
