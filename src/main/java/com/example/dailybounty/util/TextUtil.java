/*
 * Builds chat components that all begin with a fixed bracketed prefix coloured
 * `class_124.field_1065`. `info`, `success` and `error` differ only in the `class_124` colour
 * applied to the appended message. `taskCompleted` and `claimableReminder` append a button. That
 * button's style carries a `class_2558` click event, a `class_2568` hover text and a
 * `method_10975` insertion, all built from one command string. `taskLine` renders a single task
 * row. Its colour, status word and optional claim hint are all derived from `claimed` and from
 * `progress` compared with `goal`.
 */
package com.example.dailybounty.util;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_5250;

/**
 * Text helpers for consistent Chinese chat components.
 */
public final class TextUtil {
    private TextUtil() {
    }

    /**
     * Returns `class_5250` rather than `class_2561`, so callers can keep chaining `method_10852`
     * onto the result.
     */
    public static class_5250 prefix() {
        return class_2561.method_43470("[每日悬赏] ").method_27692(class_124.field_1065);
    }

    public static class_2561 info(String value) {
        return prefix().method_10852(class_2561.method_43470(value).method_27692(class_124.field_1054));
    }

    public static class_2561 success(String value) {
        return prefix().method_10852(class_2561.method_43470(value).method_27692(class_124.field_1060));
    }

    public static class_2561 error(String value) {
        return prefix().method_10852(class_2561.method_43470(value).method_27692(class_124.field_1061));
    }

    public static class_2561 taskCompleted(String title, String taskKey) {
        // The key is concatenated unchanged. The click event, hover text, insertion and visible
        // text therefore all carry the same string; for example, key "abc" gives "/bounty claim
        // abc".
        String command = "/bounty claim " + taskKey;
        class_5250 button = class_2561.method_43470("[领取奖励]")
                .method_27694(style -> style.method_10977(class_124.field_1060)
                        .method_30938(true)
                        .method_10958(new class_2558(class_2558.class_2559.field_11750, command))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                class_2561.method_43470("点击领取该任务奖励\n" + command)))
                        .method_10975(command));
        return prefix()
                .method_10852(class_2561.method_43470("任务完成：" + title + "，手动命令：" + command + " ").method_27692(class_124.field_1060))
                .method_10852(button);
    }

    /**
     * The count is printed as given, with no check for zero or negative values.
     */
    public static class_2561 claimableReminder(int claimableCount) {
        String command = "/bounty claimall";
        class_5250 button = class_2561.method_43470("[领取全部]")
                .method_27694(style -> style.method_10977(class_124.field_1060)
                        .method_30938(true)
                        .method_10958(new class_2558(class_2558.class_2559.field_11750, command))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                class_2561.method_43470("领取所有已完成悬赏奖励\n" + command)))
                        .method_10975(command));
        return prefix()
                .method_10852(class_2561.method_43470("你有 " + claimableCount + " 个悬赏奖励可领取。").method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470(" "))
                .method_10852(button)
                .method_10852(class_2561.method_43470(" 或输入 " + command + "。").method_27692(class_124.field_1080));
    }

    public static class_5250 taskLine(String type, String title, String key, int progress, int goal, boolean claimed) {
        // `claimed` takes precedence over progress. With 5/5 and not claimed the row gets
        // `field_1060` and "可领取". With `claimed` true it gets `field_1080` and "已领取", whatever the
        // progress. With 3/5 it gets `field_1068` and "进行中".
        class_124 statusColor = claimed ? class_124.field_1080 : (progress >= goal ? class_124.field_1060 : class_124.field_1068);
        String status = claimed ? "已领取" : (progress >= goal ? "可领取" : "进行中");
        class_5250 line = class_2561.method_43470("  [" + type + "] ")
                .method_27692(class_124.field_1075)
                .method_10852(class_2561.method_43470(title).method_27692(statusColor))
                .method_10852(class_2561.method_43470(" (" + key + ") - " + progress + "/" + goal + " - " + status)
                        .method_27692(class_124.field_1080));
        // The claim hint uses the same condition as the "可领取" status, so it appears only on rows
        // that are complete and not yet claimed.
        if (!claimed && progress >= goal) {
            line.method_10852(class_2561.method_43470("，输入 /bounty claim " + key).method_27692(class_124.field_1065));
        }
        return line;
    }
}
