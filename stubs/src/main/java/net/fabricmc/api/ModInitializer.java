// Stand-in for Fabric API: mod entry point. Not the real code.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
