// Stand-in for Minecraft 1.21.3's Stats (not the real game).
package net.minecraft;

public final class class_3468 {
    public static final class_3448<class_2960> field_15419 = new class_3448<>(); // CUSTOM
    public static final class_3448<class_1792> field_15370 = new class_3448<>(); // CRAFTED
    public static final class_2960 field_15391 = class_2960.method_60655("minecraft", "fish_caught");
    public static final class_2960 field_15378 = class_2960.method_60655("minecraft", "traded_with_villager");

    private class_3468() {
    }
}
