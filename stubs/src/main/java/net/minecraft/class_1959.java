// Stand-in for Minecraft 1.21.3's Biome (not the real game).
package net.minecraft;

public final class class_1959 {
}
