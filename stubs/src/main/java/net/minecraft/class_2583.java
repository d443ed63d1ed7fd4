// Stand-in for Minecraft 1.21.3's Style (not the real game).
package net.minecraft;

import java.util.function.Consumer;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583();
    private class_124 color;
    private Boolean underlined;
    private class_2558 clickEvent;
    private class_2568 hoverEvent;
    private String insertion;

    private class_2583 with(Consumer<class_2583> change) {
        class_2583 style = new class_2583();
        style.color = color;
        style.underlined = underlined;
        style.clickEvent = clickEvent;
        style.hoverEvent = hoverEvent;
        style.insertion = insertion;
        change.accept(style);
        return style;
    }

    public class_2583 method_10977(class_124 color) {
        return with(style -> style.color = color);
    }

    public class_2583 method_27706(class_124 formatting) {
        return method_10977(formatting);
    }

    public class_2583 method_30938(Boolean underlined) {
        return with(style -> style.underlined = underlined);
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return with(style -> style.clickEvent = clickEvent);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return with(style -> style.hoverEvent = hoverEvent);
    }

    public class_2583 method_10975(String insertion) {
        return with(style -> style.insertion = insertion);
    }
}
