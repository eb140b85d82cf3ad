// Stand-in for Minecraft 1.20.1 (Yarn names): client-side packet handler. Not the real code.
package net.minecraft.network.listener;

import net.minecraft.network.packet.s2c.play.BlockEntityUpdateS2CPacket;

public interface ClientPlayPacketListener {
    void onBlockEntityUpdate(BlockEntityUpdateS2CPacket packet);
}
