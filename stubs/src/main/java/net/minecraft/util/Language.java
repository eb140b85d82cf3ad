// Stand-in for Minecraft 1.20.1 (Yarn names): en_us translations from every assets/*/lang/en_us.json on the classpath. Not the real code.
package net.minecraft.util;

import com.google.gson.JsonParser;
import java.io.Reader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resource.ResourceManager;
import net.minecraft.resource.ResourceType;

/**
 * Lazily merges each lang/en_us.json the resource manager finds into one map, silently skipping
 * unreadable files; unknown keys return the key itself.
 */
public class Language {
    private static Language instance;
    private final Map<String, String> translations = new HashMap<>();

    private Language() {
        new ResourceManager(ResourceType.CLIENT_RESOURCES).findResources("lang", id -> id.getPath().equals("lang/en_us.json")).values().forEach(file -> {
            try (Reader r = Files.newBufferedReader(file)) {
                JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
            } catch (Exception ignored) {
            }
        });
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String get(String key) { return translations.getOrDefault(key, key); }
}
