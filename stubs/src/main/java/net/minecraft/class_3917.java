// Stand-in for Minecraft 1.21.3's ScreenHandlerType (not the real game).
package net.minecraft;

public final class class_3917<T extends class_1703> {
    public static final class_3917<class_1707> field_17327 = new class_3917<>(); // GENERIC_9X6
}
