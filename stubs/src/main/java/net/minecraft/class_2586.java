// Stand-in for Minecraft 1.21.3's BlockEntity (not the real game).
package net.minecraft;

public abstract class class_2586 {
}
