// Stand-in for Minecraft 1.21.3's ClickEvent (not the real game).
package net.minecraft;

public class class_2558 {
    private final class_2559 action;
    private final String value;

    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }

    public enum class_2559 {
        field_11750 // RUN_COMMAND
    }
}
