// Stand-in for Minecraft 1.21.3's ValueFirstEncoder (not the real game).
package net.minecraft;

@FunctionalInterface
public interface class_9143<O, T> {
    void encode(T value, O buf);
}
