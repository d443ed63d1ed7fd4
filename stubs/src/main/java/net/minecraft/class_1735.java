// Stand-in for Minecraft 1.21.3's Slot (not the real game).
package net.minecraft;

public class class_1735 {
    public final class_1263 field_7871;
    private final int index;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
    }

    public class_1799 method_7677() {
        return field_7871.method_5438(index);
    }

    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    public void method_53512(class_1799 stack) {
        field_7871.method_5447(index, stack);
        method_7668();
    }

    public void method_7668() {
        field_7871.method_5431();
    }

    public boolean method_7674(class_1657 player) {
        return true;
    }

    public boolean method_7680(class_1799 stack) {
        return true;
    }

    public class_1799 method_7671(int amount) {
        return field_7871.method_5434(index, amount);
    }

    // Puts as much of the stack as fits into this slot; returns the rest.
    public class_1799 method_32756(class_1799 stack) {
        class_1799 held = method_7677();
        if (stack.method_7960() || !method_7680(stack) || !held.method_7960() && !class_1799.method_31577(held, stack)) {
            return stack;
        }
        int moved = Math.min(stack.method_7947(), stack.method_7914() - held.method_7947());
        if (held.method_7960()) {
            method_53512(stack.method_7971(moved));
        } else {
            held.method_7933(moved);
            stack.method_7934(moved);
            method_7668();
        }
        return stack;
    }
}
