// Stand-in for Minecraft 1.21.3's GameMode (not the real game).
package net.minecraft;

/**
 * The game also has adventure and spectator.
 */
public enum class_1934 {
    field_9215, // SURVIVAL
    field_9220  // CREATIVE
}
