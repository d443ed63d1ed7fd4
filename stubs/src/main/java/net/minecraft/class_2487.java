// Stand-in for Minecraft 1.21.3's NbtCompound (not the real game).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new HashMap<>();

    @Override
    public byte method_10711() {
        return 10;
    }

    public Set<String> method_10541() {
        return entries.keySet();
    }

    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public void method_10582(String key, String value) {
        entries.put(key, new class_2519(value));
    }

    public void method_10569(String key, int value) {
        entries.put(key, new class_2497(value));
    }

    public void method_10544(String key, long value) {
        entries.put(key, new class_2503(value));
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, new class_2481((byte) (value ? 1 : 0)));
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 string ? string.value() : "";
    }

    public int method_10550(String key) {
        // Only an int entry reads back here, and anything else reads as 0; the game's int, long
        // and boolean getters also convert any other stored number.
        return entries.get(key) instanceof class_2497 number ? number.value() : 0;
    }

    public long method_10537(String key) {
        return entries.get(key) instanceof class_2503 number ? number.value() : 0L;
    }

    public boolean method_10577(String key) {
        return entries.get(key) instanceof class_2481 number && number.value() != 0;
    }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    public class_2499 method_10554(String key, int type) {
        return entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.method_10601() == type) ? list : new class_2499();
    }
}
