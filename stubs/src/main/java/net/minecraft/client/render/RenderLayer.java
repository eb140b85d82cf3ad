// Stand-in for Minecraft 1.20.1 (Yarn names): RenderLayer, a named render layer. Not the real code.
package net.minecraft.client.render;

import net.minecraft.util.Identifier;

/**
 * Layers here hold only a name, not the game's shader and blend state.
 */
public class RenderLayer {
    private static final RenderLayer LINES = new RenderLayer("lines");
    private final String name;

    public RenderLayer(String name) {
        this.name = name;
    }

    public static RenderLayer getLines() {
        return LINES;
    }

    public static RenderLayer getEntityTranslucent(Identifier texture) {
        return new RenderLayer("entity_translucent[" + texture + "]");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderLayer l && l.name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
