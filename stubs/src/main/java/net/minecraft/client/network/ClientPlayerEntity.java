// Stand-in for Minecraft 1.20.1 (Yarn names): ClientPlayerEntity, the local player. Not the real code.
package net.minecraft.client.network;

import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.PlayerEntity;

public class ClientPlayerEntity extends PlayerEntity {
    public ClientPlayerEntity(ClientWorld world, String name) {
        super(world, name);
    }
}
