// Stand-in for Minecraft 1.21.3's ComponentType (not the real game).
package net.minecraft;

public interface class_9331<T> {
}
