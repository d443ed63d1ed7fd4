// Stand-in for Minecraft 1.21.3's EntityType (not the real game).
package net.minecraft;

public final class class_1299<T extends class_1297> {
    public class_2561 method_5897() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return class_2561.method_43471("entity." + id.method_12836() + "." + id.method_12832());
    }
}
