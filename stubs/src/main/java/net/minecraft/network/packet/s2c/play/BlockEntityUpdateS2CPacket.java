// Stand-in for Minecraft 1.20.1 (Yarn names): block entity data sent to clients. Not the real code.
package net.minecraft.network.packet.s2c.play;

import net.minecraft.block.entity.BlockEntity;
import net.minecraft.block.entity.BlockEntityType;
import net.minecraft.nbt.NbtCompound;
import net.minecraft.network.listener.ClientPlayPacketListener;
import net.minecraft.network.packet.Packet;
import net.minecraft.util.math.BlockPos;

public class BlockEntityUpdateS2CPacket implements Packet<ClientPlayPacketListener> {
    private final BlockPos pos;
    private final BlockEntityType<?> type;
    private final NbtCompound nbt;

    /**
     * An empty compound is kept here, while Minecraft's packet stores null for it, so getNbt can
     * return null there.
     */
    private BlockEntityUpdateS2CPacket(BlockPos pos, BlockEntityType<?> type, NbtCompound nbt) {
        this.pos = pos;
        this.type = type;
        this.nbt = nbt;
    }

    public static BlockEntityUpdateS2CPacket create(BlockEntity be) { return new BlockEntityUpdateS2CPacket(be.getPos(), be.getType(), be.toInitialChunkDataNbt()); }
    public BlockPos getPos() { return pos; }
    public BlockEntityType<?> getBlockEntityType() { return type; }
    public NbtCompound getNbt() { return nbt; }
    @Override public void apply(ClientPlayPacketListener listener) { listener.onBlockEntityUpdate(this); }
}
