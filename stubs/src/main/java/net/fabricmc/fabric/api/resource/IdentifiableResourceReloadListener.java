// Stand-in for Fabric API: reload listener with an id. Not the real code.
package net.fabricmc.fabric.api.resource;

import net.minecraft.resource.ResourceReloader;
import net.minecraft.util.Identifier;

public interface IdentifiableResourceReloadListener extends ResourceReloader {
    Identifier getFabricId();
}
