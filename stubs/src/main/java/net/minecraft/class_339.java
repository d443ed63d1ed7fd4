// Stand-in for Minecraft 1.21.3's ClickableWidget (not the real game).
package net.minecraft;

public abstract class class_339 implements class_364 {
    protected int field_22758;
    protected int field_22759;
    private int field_22760;
    private int field_22761;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private boolean field_22756;

    /**
     * The message is dropped, so this stub keeps no widget text, unlike the game's widget, which
     * stores it.
     */
    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.field_22760 = x;
        this.field_22761 = y;
        this.field_22758 = width;
        this.field_22759 = height;
    }

    public final void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (this.field_22764) {
            this.method_48579(context, mouseX, mouseY, delta);
        }
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    public void method_25348(double mouseX, double mouseY) {
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!this.field_22763 || !this.field_22764 || button != 0 || mouseX < this.field_22760 || mouseY < this.field_22761
                || mouseX >= this.field_22760 + this.field_22758 || mouseY >= this.field_22761 + this.field_22759) {
            return false;
        }
        // No click sound is played before the handler runs, unlike the game's widget.
        this.method_25348(mouseX, mouseY);
        return true;
    }

    public void method_46421(int x) { this.field_22760 = x; }
    public void method_46419(int y) { this.field_22761 = y; }
    public int method_46426() { return this.field_22760; }
    public int method_46427() { return this.field_22761; }
    public int method_25368() { return this.field_22758; }
    public void method_25358(int width) { this.field_22758 = width; }
    public void method_25365(boolean focused) { this.field_22756 = focused; }
    public boolean method_25370() { return this.field_22756; }
}
