// Stand-in for Minecraft 1.21.3's Mouse (not the real game): the cursor position in window pixels, set by the console.
package net.minecraft;

public class class_312 {
    public double field_1795;
    public double field_1794;

    public double method_1603() {
        return this.field_1795;
    }

    public double method_1604() {
        return this.field_1794;
    }
}
