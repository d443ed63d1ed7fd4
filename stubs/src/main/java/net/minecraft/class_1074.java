// Stand-in for Minecraft 1.21.3's I18n (not the real game): the client language is the game's Language (the mod's zh_cn.json).
package net.minecraft;

public class class_1074 {
    public static String method_4662(String key, Object... args) {
        String text = class_2477.method_10517().method_48307(key);
        return args.length == 0 ? text : String.format(text, args);
    }
}
