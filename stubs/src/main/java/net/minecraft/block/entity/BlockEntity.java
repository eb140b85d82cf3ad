// Stand-in for Minecraft 1.20.1 (Yarn names): block entity. Not the real code.
package net.minecraft.block.entity;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.NbtCompound;
import net.minecraft.network.listener.ClientPlayPacketListener;
import net.minecraft.network.packet.Packet;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected World world;
    protected final BlockPos pos;
    protected boolean removed;
    private BlockState cachedState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.pos = pos;
        this.cachedState = state;
    }

    public World getWorld() { return world; }
    public void setWorld(World world) { this.world = world; }
    public BlockPos getPos() { return pos; }
    public BlockState getCachedState() { return cachedState; }
    public void setCachedState(BlockState state) { cachedState = state; }
    public BlockEntityType<?> getType() { return type; }
    /**
     * Does nothing here, while Minecraft marks the chunk as needing a save and updates comparators
     * when the block entity has a world.
     */
    public void markDirty() {}
    protected void writeNbt(NbtCompound nbt) {}
    public void readNbt(NbtCompound nbt) {}

    public final NbtCompound createNbt() {
        NbtCompound nbt = new NbtCompound();
        writeNbt(nbt);
        return nbt;
    }

    public NbtCompound toInitialChunkDataNbt() { return new NbtCompound(); }
    public Packet<ClientPlayPacketListener> toUpdatePacket() { return null; }
    public boolean isRemoved() { return removed; }
    public void markRemoved() { removed = true; }
}
