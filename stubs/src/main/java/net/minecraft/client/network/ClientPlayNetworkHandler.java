// Stand-in for Minecraft 1.20.1 (Yarn names): ClientPlayNetworkHandler, applies packets to the client world. Not the real code.
package net.minecraft.client.network;

import net.minecraft.block.entity.BlockEntity;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.network.listener.ClientPlayPacketListener;
import net.minecraft.network.packet.s2c.play.BlockEntityUpdateS2CPacket;

public class ClientPlayNetworkHandler implements ClientPlayPacketListener {
    private final ClientWorld world;

    public ClientPlayNetworkHandler(ClientWorld world) {
        this.world = world;
    }

    @Override
    public void onBlockEntityUpdate(BlockEntityUpdateS2CPacket packet) {
        BlockEntity be = world.getBlockEntity(packet.getPos());
        if (be != null && be.getType() == packet.getBlockEntityType()) be.readNbt(packet.getNbt());
    }
}
