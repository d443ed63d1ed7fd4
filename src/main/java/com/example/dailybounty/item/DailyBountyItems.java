/*
 * Registers the manual and editor items into class_7923.field_41178 as static fields, so both are
 * registered as soon as the class is initialised. Each item gets a daily_bounty identifier, a
 * matching class_5321 key passed into its settings, and a limit of 1 through method_7889.
 * register() adds only the manual to the class_7706.field_41060 group; the editor is not added to
 * any group here. The helpers test for the manual and put new stacks into a player's inventory.
 */
package com.example.dailybounty.item;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class DailyBountyItems {
    private static final class_2960 BOUNTY_MANUAL_ID = class_2960.method_60655("daily_bounty", "bounty_manual");
    private static final class_2960 BOUNTY_EDITOR_ID = class_2960.method_60655("daily_bounty", "bounty_editor");
    /**
     * Each key is built from the same identifier that is later passed to method_10230, so the key
     * in the settings matches the registry entry.
     */
    private static final class_5321<class_1792> BOUNTY_MANUAL_KEY = class_5321.method_29179(class_7924.field_41197, BOUNTY_MANUAL_ID);
    private static final class_5321<class_1792> BOUNTY_EDITOR_KEY = class_5321.method_29179(class_7924.field_41197, BOUNTY_EDITOR_ID);

    /**
     * Registration runs during static initialisation. Calling register() or any helper first loads
     * the class, so the items exist before the item-group listener refers to them.
     */
    public static final class_1792 BOUNTY_MANUAL = class_2378.method_10230(
            class_7923.field_41178,
            BOUNTY_MANUAL_ID,
            new BountyManualItem(new class_1792.class_1793().method_63686(BOUNTY_MANUAL_KEY).method_7889(1))
    );

    public static final class_1792 BOUNTY_EDITOR = class_2378.method_10230(
            class_7923.field_41178,
            BOUNTY_EDITOR_ID,
            new BountyEditorItem(new class_1792.class_1793().method_63686(BOUNTY_EDITOR_KEY).method_7889(1))
    );

    private DailyBountyItems() {
    }

    public static void register() {
        // The lambda runs later, whenever the group's entries are built, and appends the manual to
        // that group.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> entries.method_45421(BOUNTY_MANUAL));
    }

    public static boolean playerHasManual(class_3222 player) {
        // The predicate tests each inventory stack against BOUNTY_MANUAL with method_31574.
        return player.method_31548().method_55753(stack -> stack.method_31574(BOUNTY_MANUAL));
    }

    public static void giveManual(class_3222 player) {
        // Each call creates a new single-item stack without checking for copies already held, so
        // callers that want only one should test playerHasManual first.
        player.method_31548().method_7398(new class_1799(BOUNTY_MANUAL));
    }

    public static void giveEditor(class_3222 player) {
        player.method_31548().method_7398(new class_1799(BOUNTY_EDITOR));
    }
}
