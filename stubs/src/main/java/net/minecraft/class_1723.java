// Stand-in for Minecraft 1.21.3's PlayerScreenHandler (not the real game).
package net.minecraft;

public class class_1723 extends class_1703 {
    public class_1723() {
        super(null, 0);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // Always empty here, unlike Minecraft, where a shift-click moves the stack to another
        // slot.
        return class_1799.field_8037;
    }
}
