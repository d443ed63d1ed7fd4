// Stand-in for Minecraft 1.21.3's CommandSource (not the real game).
package net.minecraft;

public interface class_2172 {
    boolean method_9259(int level);
}
