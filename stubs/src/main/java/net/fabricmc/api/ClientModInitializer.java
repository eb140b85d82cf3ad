// Stand-in for Fabric API: ClientModInitializer, the client entry point. Not the real code.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
