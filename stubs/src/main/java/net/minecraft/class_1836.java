// Stand-in for Minecraft 1.21.3's TooltipType (not the real game).
package net.minecraft;

public interface class_1836 {
    class_1836 field_41070 = new class_1836() {
    };
}
