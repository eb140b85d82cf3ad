// Stand-in for Minecraft 1.20.1 (Yarn names): reload listener. Not the real code.
package net.minecraft.resource;

public interface ResourceReloader {
    void reload(ResourceManager manager);
}
