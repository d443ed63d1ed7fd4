// Stand-in for Minecraft 1.21.3's NbtList (not the real game).
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> value = new ArrayList<>();

    @Override
    public byte method_10711() {
        return 9;
    }

    public byte method_10601() {
        return value.isEmpty() ? 0 : value.get(0).method_10711();
    }

    @Override
    public class_2520 get(int index) {
        return value.get(index);
    }

    @Override
    public int size() {
        return value.size();
    }

    @Override
    public void add(int index, class_2520 element) {
        // Accepts any element type; the game's list throws when types mix.
        value.add(index, element);
    }

    public class_2487 method_10602(int index) {
        return index < size() && value.get(index) instanceof class_2487 compound ? compound : new class_2487();
    }

    public String method_10608(int index) {
        return index < size() && value.get(index) instanceof class_2519 string ? string.value() : "";
    }
}
