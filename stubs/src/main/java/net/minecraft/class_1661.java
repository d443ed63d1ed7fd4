// Stand-in for Minecraft 1.21.3's PlayerInventory (not the real game).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public class class_1661 implements class_1263 {
    public final List<class_1799> field_7547 = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));
    public int field_7545;
    public final class_1657 field_7546;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    @Override
    public int method_5439() {
        // Only the 36 main slots are counted; the game's player inventory also has armour and
        // offhand slots, which gives a size of 41.
        return field_7547.size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return field_7547.get(slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        field_7547.set(slot, stack);
    }

    public class_1799 method_7391() {
        return field_7547.get(field_7545);
    }

    // Fills stacks of the same item first, then empty slots; returns whether all of the stack went in.
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            class_1799 held = field_7547.get(i);
            if (!held.method_7960() && class_1799.method_31577(held, stack)) {
                int moved = Math.min(stack.method_7947(), held.method_7914() - held.method_7947());
                held.method_7933(moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            if (field_7547.get(i).method_7960()) {
                field_7547.set(i, stack.method_7971(stack.method_7914()));
            }
        }
        return stack.method_7960();
    }

    // What does not fit would be dropped at the player's feet: here it is gone.
    public void method_7398(class_1799 stack) {
        method_7394(stack);
    }

    public boolean method_55753(Predicate<class_1799> predicate) {
        return field_7547.stream().anyMatch(predicate);
    }

    public void method_7381() {
        for (int i = 0; i < field_7547.size(); i++) {
            class_1799 stack = field_7547.get(i);
            if (!stack.method_7960()) {
                stack.method_7909().method_7888(stack, field_7546.method_37908(), field_7546, i, i == field_7545);
            }
        }
    }
}
