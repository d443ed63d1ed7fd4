// Stand-in for Minecraft 1.21.3's Window (not the real game): a fixed 854 x 480 window at GUI scale 2.
package net.minecraft;

public class class_1041 {
    public int method_4480() {
        return 854;
    }

    public int method_4507() {
        return 480;
    }

    public int method_4486() {
        return this.method_4480() / 2;
    }

    public int method_4502() {
        return this.method_4507() / 2;
    }
}
