// Stand-in for Minecraft 1.20.1 (Yarn names): resource kind. Not the real code.
package net.minecraft.resource;

public enum ResourceType {
    CLIENT_RESOURCES("assets"), SERVER_DATA("data");

    private final String directory;

    ResourceType(String directory) { this.directory = directory; }

    public String getDirectory() { return directory; }
}
