// Stand-in for Minecraft 1.20.1 (Yarn names): loads data/<ns>/<type>/**.json. Not the real code.
package net.minecraft.resource;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.util.Identifier;
import net.minecraft.util.profiler.Profiler;

public abstract class JsonDataLoader implements ResourceReloader {
    private final Gson gson;
    private final String dataType;

    public JsonDataLoader(Gson gson, String dataType) {
        this.gson = gson;
        this.dataType = dataType;
    }

    @Override
    public void reload(ResourceManager manager) { apply(prepare(manager), manager, new Profiler() {}); }

    protected Map<Identifier, JsonElement> prepare(ResourceManager manager) {
        Map<Identifier, JsonElement> result = new LinkedHashMap<>();
        manager.findResources(dataType, id -> id.getPath().endsWith(".json")).forEach((id, file) -> {
            String path = id.getPath();
            // A file that can't be read or parsed is skipped silently here, while Minecraft's
            // loader logs an error for it.
            try (Reader reader = Files.newBufferedReader(file)) {
                JsonElement json = gson.fromJson(reader, JsonElement.class);
                if (json != null) result.put(new Identifier(id.getNamespace(), path.substring(dataType.length() + 1, path.length() - 5)), json);
            } catch (IOException | JsonParseException ignored) {
            }
        });
        return result;
    }

    protected abstract void apply(Map<Identifier, JsonElement> prepared, ResourceManager manager, Profiler profiler);
}
