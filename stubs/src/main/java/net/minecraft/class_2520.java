// Stand-in for Minecraft 1.21.3's NbtElement (not the real game).
package net.minecraft;

public interface class_2520 {
    byte method_10711();
}
