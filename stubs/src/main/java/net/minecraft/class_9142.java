// Stand-in for Minecraft 1.21.3's PacketEncoder (not the real game).
package net.minecraft;

@FunctionalInterface
public interface class_9142<O, T> {
    void encode(O buf, T value);
}
