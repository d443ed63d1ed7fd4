// Stand-in for Minecraft 1.21.3's GenericContainerScreenHandler (not the real game).
package net.minecraft;

public class class_1707 extends class_1703 {
    private final int rows;

    // The container's slots, then the player's main inventory (9..35), then the hotbar (0..8).
    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(type, syncId);
        this.rows = rows;
        for (int i = 0; i < rows * 9; i++) {
            method_7621(new class_1735(inventory, i, 0, 0));
        }
        for (int i = 0; i < 36; i++) {
            method_7621(new class_1735(playerInventory, (i + 9) % 36, 0, 0));
        }
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1735 slot = field_7761.get(slotIndex);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = slot.method_7677();
        class_1799 moved = stack.method_7972();
        int containerSlots = rows * 9;
        if (slotIndex < containerSlots ? !method_7616(stack, containerSlots, field_7761.size(), true) : !method_7616(stack, 0, containerSlots, false)) {
            return class_1799.field_8037;
        }
        slot.method_53512(stack.method_7960() ? class_1799.field_8037 : stack);
        return moved;
    }
}
