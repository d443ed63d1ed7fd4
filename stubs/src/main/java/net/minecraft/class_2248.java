// Stand-in for Minecraft 1.21.3's Block (not the real game).
package net.minecraft;

public class class_2248 {
    private final class_2680 defaultState = new class_2680(this, 0);

    public class_2680 method_9564() {
        return defaultState;
    }

    public class_5250 method_9518() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        // A '/' in the id stays as is; the game turns it into '.'.
        return class_2561.method_43471("block." + id.method_12836() + "." + id.method_12832());
    }
}
