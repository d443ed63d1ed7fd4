// Stand-in for Minecraft 1.21.3's ClickEvent (not the real game): nothing reads the action or value here.
package net.minecraft;

public class class_2558 {
    public class_2558(class_2559 action, String value) {
    }

    public enum class_2559 {
        field_11750 // RUN_COMMAND
    }
}
