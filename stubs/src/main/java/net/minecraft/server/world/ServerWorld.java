// Stand-in for Minecraft 1.20.1 (Yarn names): server world that ticks block entities. Not the real code.
package net.minecraft.server.world;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import net.minecraft.block.entity.BlockEntity;
import net.minecraft.block.entity.BlockEntityTicker;
import net.minecraft.entity.Entity;
import net.minecraft.server.network.ServerPlayerEntity;
import net.minecraft.world.World;

public class ServerWorld extends World {
    private final ServerChunkManager chunkManager = new ServerChunkManager();

    public ServerWorld(long seed) { super(false, seed); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick(BooleanSupplier shouldKeepTicking) {
        time++;
        timeOfDay++;
        // Unlike Minecraft's tick, entities are not ticked here and shouldKeepTicking is ignored.
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            BlockEntityTicker ticker = tickers.get(be.getPos());
            if (!be.isRemoved() && ticker != null) ticker.tick(this, be.getPos(), be.getCachedState(), be);
        }
    }

    public Iterable<Entity> iterateEntities() { return entities; }
    public ServerChunkManager getChunkManager() { return chunkManager; }

    public void onPlayerConnected(ServerPlayerEntity player) {
        players.add(player);
        entities.add(player);
    }
}
