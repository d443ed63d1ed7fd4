// Stand-in for Minecraft 1.21.3's Element (not the real game): input callbacks of a GUI element.
package net.minecraft;

public interface class_364 {
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    default boolean method_25400(char chr, int modifiers) {
        return false;
    }
}
