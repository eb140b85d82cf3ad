// Stand-in for Minecraft 1.20.1 (Yarn names): sound id. Not the real code.
package net.minecraft.sound;

import net.minecraft.util.Identifier;

public class SoundEvent {
    private final Identifier id;

    private SoundEvent(Identifier id) { this.id = id; }

    public static SoundEvent of(Identifier id) { return new SoundEvent(id); }
    public Identifier getId() { return id; }
}
