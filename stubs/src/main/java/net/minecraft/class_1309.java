// Stand-in for Minecraft 1.21.3's LivingEntity (not the real game).
package net.minecraft;

public class class_1309 extends class_1297 {
    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
