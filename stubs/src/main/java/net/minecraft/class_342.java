// Stand-in for Minecraft 1.21.3's TextFieldWidget (not the real game): text kept as a string, cursor always at the end.
package net.minecraft;

public class class_342 extends class_339 {
    private final class_327 field_2105;
    private String field_2092 = "";
    private int field_2108 = 32;
    private boolean field_2094 = true;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.field_2105 = textRenderer;
    }

    /**
     * No text predicate or change listener is applied, unlike the game's text field.
     */
    public void method_1852(String text) {
        this.field_2092 = text.length() > this.field_2108 ? text.substring(0, this.field_2108) : text;
    }

    public String method_1882() {
        return this.field_2092;
    }

    public void method_1880(int maxLength) {
        this.field_2108 = maxLength;
        this.method_1852(this.field_2092);
    }

    public void method_1888(boolean editable) {
        this.field_2094 = editable;
    }

    public boolean method_20315() {
        return this.field_22764 && this.method_25370() && this.field_2094;
    }

    public void method_1867(String text) {
        this.method_1852(this.field_2092 + text);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!this.method_20315() || chr < ' ' || chr == 127 || chr == '\u00a7') {
            return false;
        }
        this.method_1867(Character.toString(chr));
        return true;
    }

    /**
     * Backspace, which removes the last char, is the only key handled; the game's field also
     * handles cursor movement, forward delete, selection and copy.
     */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!this.method_20315() || keyCode != 259) {
            return false;
        }
        if (!this.field_2092.isEmpty()) {
            this.field_2092 = this.field_2092.substring(0, this.field_2092.length() - 1);
        }
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = this.method_46426();
        int y = this.method_46427();
        context.method_25294(x - 1, y - 1, x + this.field_22758 + 1, y + this.field_22759 + 1, this.method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x, y, x + this.field_22758, y + this.field_22759, 0xFF000000);
        // The tail of the text that fits is shown, with no cursor or selection drawn.
        String shown = this.field_2092;
        while (this.field_2105.method_1727(shown) > this.field_22758 - 8) {
            shown = shown.substring(1);
        }
        context.method_51433(this.field_2105, shown, x + 4, y + (this.field_22759 - 8) / 2, this.field_2094 ? 0xE0E0E0 : 0x707070, true);
    }
}
