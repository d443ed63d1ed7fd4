// Stand-in for Minecraft 1.21.3's ScreenHandler (not the real game).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();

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

    // Clicks: the only menu opened here (the mod's) handles its own clicks.
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
    }
}
