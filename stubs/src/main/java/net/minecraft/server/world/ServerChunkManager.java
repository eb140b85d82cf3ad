// Stand-in for Minecraft 1.20.1 (Yarn names): records block positions marked for client update. Not the real code.
package net.minecraft.server.world;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.util.math.BlockPos;

public class ServerChunkManager {
    public final Set<BlockPos> markedForUpdate = new LinkedHashSet<>();

    public void markForUpdate(BlockPos pos) { markedForUpdate.add(pos); }
}
