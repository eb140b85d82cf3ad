// Stand-in for Minecraft 1.20.1 (Yarn names): ModelTransformationMode, how an item model is placed. Not the real code.
package net.minecraft.client.render.model.json;

public enum ModelTransformationMode {
    NONE, GUI, GROUND, FIXED
}
