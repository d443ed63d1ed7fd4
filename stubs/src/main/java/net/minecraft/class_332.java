// Stand-in for Minecraft 1.21.3's DrawContext (not the real game): records the text drawn, clipped by the scissor.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class class_332 {
    public record Text(int x, int y, int color, String text) {}

    public final List<Text> texts = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    // Fills: nothing prints them.
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        int end = x + textRenderer.method_1727(text);
        // Text with any part inside the current scissor is recorded whole, not cut at the scissor
        // edge as drawn pixels would be.
        if (text != null && !text.isEmpty() && this.visible(x, y, end, y + textRenderer.field_2000)) {
            this.texts.add(new Text(x, y, color, text));
        }
        return end;
    }

    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return this.method_51433(textRenderer, text.toString(), x, y, color, shadow);
    }

    /**
     * The tooltip is one unwrapped line at a fixed offset from the cursor, with no box and no
     * moving back inside the screen as the game does.
     */
    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {
        this.method_51433(textRenderer, text.getString(), x + 12, y - 12, 0xFFFFFFFF, true);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        int[] outer = this.scissors.peek();
        this.scissors.push(outer == null ? new int[] {x1, y1, x2, y2}
                : new int[] {Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3])});
    }

    public void method_44380() {
        this.scissors.pop();
    }

    // scissorContains: true outside any scissor
    public boolean method_58135(int x, int y) {
        int[] s = this.scissors.peek();
        return s == null || x >= s[0] && x < s[2] && y >= s[1] && y < s[3];
    }

    private boolean visible(int x1, int y1, int x2, int y2) {
        int[] s = this.scissors.peek();
        return s == null || x1 < s[2] && x2 > s[0] && y1 < s[3] && y2 > s[1];
    }
}
