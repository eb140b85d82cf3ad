// Stand-in for Minecraft 1.20.1 (Yarn names): id <-> value registry (defaulted when given a default id), with tags
// read from data/<ns>/tags/<kind>/**.json that list plain ids. Not the real code.
package net.minecraft.registry;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.registry.tag.TagKey;
import net.minecraft.resource.ResourceManager;
import net.minecraft.util.Identifier;

public class Registry<T> {
    private final RegistryKey<? extends Registry<T>> key;
    private final Identifier defaultId;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(RegistryKey<? extends Registry<T>> key, Identifier defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public static <V, T extends V> T register(Registry<V> registry, String id, T entry) { return register(registry, new Identifier(id), entry); }
    public static <V, T extends V> T register(Registry<V> registry, RegistryKey<V> key, T entry) { return register(registry, key.getValue(), entry); }

    /**
     * A second entry under an id replaces the first here, and the old value keeps its id in ids;
     * Minecraft's registry refuses a duplicate key.
     */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T entry) {
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    public T get(Identifier id) {
        T value = byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    public Identifier getId(T value) { return ids.getOrDefault(value, defaultId); }
    public Optional<T> getOrEmpty(Identifier id) { return Optional.ofNullable(byId.get(id)); }
    public boolean containsId(Identifier id) { return byId.containsKey(id); }
    public Identifier getDefaultId() { return defaultId; }
    public RegistryKey<? extends Registry<T>> getKey() { return key; }
    public Optional<RegistryKey<T>> getKey(T value) { return Optional.ofNullable(ids.get(value)).map(id -> RegistryKey.of(key, id)); }
    public Stream<T> stream() { return byId.values().stream(); }
    public boolean isIn(T value, TagKey<T> tag) { return tags.getOrDefault(tag, Set.of()).contains(value); }

    public void loadTags(ResourceManager manager, String dir) {
        tags.clear();
        manager.findResources(dir, id -> id.getPath().endsWith(".json")).forEach((id, file) -> {
            String path = id.getPath();
            TagKey<T> tag = TagKey.of(key, new Identifier(id.getNamespace(), path.substring(dir.length() + 1, path.length() - 5)));
            try (Reader reader = Files.newBufferedReader(file)) {
                for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                    // An id that names no entry is skipped, and the rest of the tag still loads;
                    // in Minecraft a missing required entry drops the tag with a logged error.
                    getOrEmpty(Identifier.tryParse(value.getAsString())).ifPresent(v -> tags.computeIfAbsent(tag, t -> new HashSet<>()).add(v));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
