// Stand-in for Minecraft 1.21.3's SlotActionType (not the real game).
package net.minecraft;

public enum class_1713 {
    field_7790 // PICKUP
}
