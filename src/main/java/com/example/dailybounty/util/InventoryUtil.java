/*
 * Counts matching items over every inventory slot and removes a requested quantity with rollback.
 * `remove` first calls `count` to cap the request, then walks the slots in index order, taking
 * from each match until the capped amount is met. Each touched slot is saved before it changes, so
 * a `RuntimeException` puts those slots back before it is rethrown. The success and failure paths
 * both end with the same two calls: `method_5431` on the inventory and `method_7623` on the
 * player's `field_7512`.
 */
package com.example.dailybounty.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/**
 * Inventory helpers for validating and submitting objective items.
 */
public final class InventoryUtil {
    private InventoryUtil() {
    }

    /**
     * Count an item across every slot of the player's inventory.
     */
    public static int count(class_3222 player, class_1792 item) {
        class_1661 inventory = player.method_31548();
        long total = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (!stack.method_7960() && stack.method_31574(item)) {
                total += stack.method_7947();
            }
        }
        return (int) Math.min(Integer.MAX_VALUE, total);
    }

    /**
     * Remove up to {@code amount} matching items. Returns the amount removed.
     * If removal fails part way, the touched slots are restored and the exception is rethrown.
     */
    public static int remove(class_3222 player, class_1792 item, int amount) {
        if (amount <= 0) {
            return 0;
        }

        class_1661 inventory = player.method_31548();
        // The request is capped by the current count, so asking for 10 when 6 are held makes
        // `remaining` 6, and 6 is returned.
        int remaining = Math.min(amount, count(player, item));
        if (remaining <= 0) {
            return 0;
        }

        List<SlotSnapshot> snapshots = new ArrayList<>();
        int initialRemaining = remaining;
        try {
            for (int i = 0; i < inventory.method_5439() && remaining > 0; i++) {
                class_1799 stack = inventory.method_5438(i);
                if (stack.method_7960() || !stack.method_31574(item)) {
                    continue;
                }
                // The snapshot is recorded before the slot is changed, so rollback covers exactly
                // the slots this loop reached.
                snapshots.add(new SlotSnapshot(i, stack.method_7972()));
                int removed = Math.min(remaining, stack.method_7947());
                stack.method_7934(removed);
                // A stack left empty after `method_7934` is replaced with `class_1799.field_8037`.
                if (stack.method_7960()) {
                    inventory.method_5447(i, class_1799.field_8037);
                }
                remaining -= removed;
            }
            // A nonzero remainder means the scan found fewer items than `count` reported; the
            // exception sends control to the catch block's rollback.
            if (remaining != 0) {
                throw new IllegalStateException("Inventory changed while removing submitted items");
            }
            inventory.method_5431();
            player.field_7512.method_7623();
            return initialRemaining;
        } catch (RuntimeException exception) {
            for (SlotSnapshot snapshot : snapshots) {
                // Each restore passes the result of `method_7972` on the saved stack, not the
                // snapshot instance itself.
                inventory.method_5447(snapshot.slot(), snapshot.original().method_7972());
            }
            inventory.method_5431();
            player.field_7512.method_7623();
            throw exception;
        }
    }

    /**
     * Pairs a slot index with the stack value obtained before that slot was modified.
     */
    private record SlotSnapshot(int slot, class_1799 original) {
    }
}
