// Stand-in for Minecraft 1.20.1 (Yarn names): server-side player. Not the real code.
package net.minecraft.server.network;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.server.world.ServerWorld;

public class ServerPlayerEntity extends PlayerEntity {
    public final ServerPlayerInteractionManager interactionManager;

    public ServerPlayerEntity(ServerWorld world, String name) {
        super(world, name);
        interactionManager = new ServerPlayerInteractionManager(this);
        world.onPlayerConnected(this);
    }
}
