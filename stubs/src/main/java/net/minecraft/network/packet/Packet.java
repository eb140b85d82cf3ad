// Stand-in for Minecraft 1.20.1 (Yarn names): packet. Not the real code.
package net.minecraft.network.packet;

public interface Packet<T> {
    void apply(T listener);
}
