// Stand-in for Minecraft 1.21.3's Formatting (the colours the mod uses) (not the real game).
package net.minecraft;

public enum class_124 {
    field_1062, // DARK_AQUA
    field_1065, // GOLD
    field_1080, // GRAY
    field_1060, // GREEN
    field_1075, // AQUA
    field_1061, // RED
    field_1054, // YELLOW
    field_1068  // WHITE
}
