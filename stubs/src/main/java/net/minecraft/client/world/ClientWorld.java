// Stand-in for Minecraft 1.20.1 (Yarn names): ClientWorld, the client's copy of the world. Not the real code.
package net.minecraft.client.world;

import net.minecraft.world.World;

public class ClientWorld extends World {
    public ClientWorld() {
        super(true, 0L);
    }

    public void setTime(long time) {
        this.time = time;
    }
}
