// Stand-in for Minecraft 1.21.3's Style (not the real game): no renderer reads a style, so none is kept.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583();

    public class_2583 method_10977(class_124 color) {
        return this;
    }

    public class_2583 method_27706(class_124 formatting) {
        return this;
    }

    public class_2583 method_30938(Boolean underlined) {
        return this;
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return this;
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return this;
    }

    public class_2583 method_10975(String insertion) {
        return this;
    }
}
