// Stand-in for Minecraft 1.21.3's ScreenHandler (not the real game).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    private class_1799 cursorStack = class_1799.field_8037;

    protected class_1703(class_3917<?> type, int syncId) {
    }

    protected class_1735 method_7621(class_1735 slot) {
        field_7761.add(slot);
        return slot;
    }

    // Sends changed slots to the client: the stand-in's client reads the handler itself.
    public void method_7623() {
    }

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public class_1799 method_34255() {
        return cursorStack;
    }

    // Plain clicks: PICKUP takes the slot's stack onto the cursor (or puts the cursor stack into the slot),
    // QUICK_MOVE moves the stack to the other inventory.
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        if (slotIndex < 0 || slotIndex >= field_7761.size()) {
            return;
        }
        class_1735 slot = field_7761.get(slotIndex);
        if (actionType == class_1713.field_7794) {
            method_7601(player, slotIndex);
        } else if (actionType == class_1713.field_7790 && cursorStack.method_7960()) {
            if (slot.method_7681() && slot.method_7674(player)) {
                cursorStack = slot.method_7671(slot.method_7677().method_7947());
            }
        } else if (actionType == class_1713.field_7790) {
            cursorStack = slot.method_32756(cursorStack);
        }
    }

    public void method_7595(class_1657 player) {
        if (!cursorStack.method_7960()) {
            player.method_31548().method_7398(cursorStack);
            cursorStack = class_1799.field_8037;
        }
    }

    protected boolean method_7616(class_1799 stack, int startIndex, int endIndex, boolean fromLast) {
        int before = stack.method_7947();
        for (int i = 0; i < endIndex - startIndex && !stack.method_7960(); i++) {
            class_1735 slot = field_7761.get(fromLast ? endIndex - 1 - i : startIndex + i);
            if (slot.method_7681() && class_1799.method_31577(slot.method_7677(), stack) || !slot.method_7681()) {
                stack = slot.method_32756(stack);
            }
        }
        return stack.method_7947() != before;
    }
}
