// Stand-in for Minecraft 1.21.3's GenericContainerScreenHandler (not the real game): abstract, as only the mod's
// menu extends it and brings its own method_7601.
package net.minecraft;

public abstract class class_1707 extends class_1703 {
    // The container's slots, then the player's main inventory (9..35), then the hotbar (0..8).
    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(type, syncId);
        for (int i = 0; i < rows * 9; i++) {
            method_7621(new class_1735(inventory, i, 0, 0));
        }
        for (int i = 0; i < 36; i++) {
            method_7621(new class_1735(playerInventory, (i + 9) % 36, 0, 0));
        }
    }
}
