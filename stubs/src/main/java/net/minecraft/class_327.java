// Stand-in for Minecraft 1.21.3's TextRenderer (not the real game): fixed-width glyphs, 6 px below U+2E80, 9 px for CJK/wide.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text == null ? 0 : text.codePoints().map(c -> c < 0x2E80 ? 6 : 9).sum();
    }

    public List<class_5481> method_1728(class_5348 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String rest = paragraph;
            do {
                int end = 0;
                int space = -1;
                while (end < rest.length() && this.method_1727(rest.substring(0, end + 1)) <= width) {
                    if (rest.charAt(end) == ' ') {
                        space = end;
                    }
                    end++;
                }
                if (end < rest.length() && space > 0) {
                    end = space;
                }
                end = Math.max(end, Math.min(1, rest.length()));
                String line = rest.substring(0, end);
                lines.add(new class_5481() {
                    @Override
                    public String toString() {
                        return line;
                    }
                });
                rest = rest.substring(end).stripLeading();
            } while (!rest.isEmpty());
        }
        return lines;
    }
}
