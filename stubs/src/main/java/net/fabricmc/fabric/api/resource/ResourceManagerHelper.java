// Stand-in for Fabric API: reload listener registry; reload(...) runs a data reload, item tags first. Not the real code.
package net.fabricmc.fabric.api.resource;

import java.nio.file.Path;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.registry.Registries;
import net.minecraft.resource.ResourceManager;
import net.minecraft.resource.ResourceType;
import net.minecraft.util.Identifier;

public final class ResourceManagerHelper {
    private static final Map<ResourceType, ResourceManagerHelper> HELPERS = new EnumMap<>(ResourceType.class);
    private final ResourceType type;
    private final Map<Identifier, IdentifiableResourceReloadListener> listeners = new LinkedHashMap<>();

    private ResourceManagerHelper(ResourceType type) { this.type = type; }

    public static ResourceManagerHelper get(ResourceType type) { return HELPERS.computeIfAbsent(type, ResourceManagerHelper::new); }
    public void registerReloadListener(IdentifiableResourceReloadListener listener) { listeners.put(listener.getFabricId(), listener); }

    public void reload(Path... extraPackRoots) {
        ResourceManager manager = new ResourceManager(type, extraPackRoots);
        // Tags are bound before the listeners run, as on a server's data reload.
        if (type == ResourceType.SERVER_DATA) Registries.ITEM.loadTags(manager, "tags/items");
        listeners.values().forEach(listener -> listener.reload(manager));
    }
}
