// Stand-in for Minecraft 1.21.3's RegistryWrapper (not the real game).
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
