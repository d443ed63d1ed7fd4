// Stand-in for Minecraft 1.21.3's StringVisitable (not the real game).
package net.minecraft;

public interface class_5348 {
    String getString();
}
