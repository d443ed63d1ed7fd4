/*
 * Derives item collection and crafting progress by comparing per-player snapshots taken every 20
 * ticks. Each Snapshot holds inventory totals per item id and, for items targeted by CRAFT_ITEM
 * tasks in the config, a per-item statistic value. sample reports positive differences to
 * TaskService.onItemCollected and onItemCrafted, then replaces the snapshot maps. On join, the
 * player gets the manual once and a one-time welcome message, and the record is saved when either
 * flag changes; only after that is the first snapshot taken.
 */
package com.example.dailybounty.event;

import com.example.dailybounty.DailyBountyMod;
import com.example.dailybounty.config.TaskDefinition;
import com.example.dailybounty.data.BountyStateManager;
import com.example.dailybounty.data.PlayerBountyData;
import com.example.dailybounty.item.DailyBountyItems;
import com.example.dailybounty.task.TaskService;
import com.example.dailybounty.task.TaskType;
import com.example.dailybounty.util.TextUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class InventoryProgressTracker {
    /**
     * One Snapshot per UUID, updated in place by sample and dropped on disconnect or when the UUID
     * is missing from the tick's list.
     */
    private static final Map<UUID, Snapshot> SNAPSHOTS = new HashMap<>();
    private static int tickCounter;

    private InventoryProgressTracker() {
    }

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            BountyStateManager state = BountyStateManager.get(server);
            PlayerBountyData data = state.getOrCreatePlayer(player, DailyBountyMod.getConfig());
            boolean saveData = false;
            // The manual is given only if the player holds none, but the granted flag is set
            // either way, so it is not handed out again on later joins.
            if (!data.isBountyManualGranted()) {
                if (!DailyBountyItems.playerHasManual(player)) {
                    DailyBountyItems.giveManual(player);
                }
                data.markBountyManualGranted();
                saveData = true;
            }
            if (!data.isWelcomeShown()) {
                player.method_7353(TextUtil.info("已启用。推荐右键使用悬赏手册，或输入 /bounty gui；/bounty board 仍可使用。"), false);
                data.markWelcomeShown();
                saveData = true;
            }
            if (saveData) {
                state.saveNow(server);
            }
            // The baseline is taken after any manual is given, so the manual itself is not counted
            // as a collected item.
            SNAPSHOTS.put(player.method_5667(), createSnapshot(player));
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> SNAPSHOTS.remove(handler.method_32311().method_5667()));
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            if (tickCounter < 20) {
                return;
            }
            tickCounter = 0;
            Set<UUID> online = new HashSet<>();
            for (class_3222 player : server.method_3760().method_14571()) {
                online.add(player.method_5667());
                // Creates the player's record if it is absent, before sampling reports any
                // progress.
                BountyStateManager.get(server).getOrCreatePlayer(player, DailyBountyMod.getConfig());
                sample(player);
            }
            SNAPSHOTS.keySet().removeIf(id -> !online.contains(id));
        });
    }

    private static void sample(class_3222 player) {
        Map<class_2960, Integer> currentInventory = inventoryTotals(player);
        Snapshot previous = SNAPSHOTS.get(player.method_5667());
        // Rebuilt on every sample, so changes to the configured tasks take effect at the next
        // sample.
        Set<class_1792> craftedTargets = configuredCraftTargets();
        // The first sample only records a baseline
        if (previous == null) {
            SNAPSHOTS.put(player.method_5667(), createSnapshot(player));
            return;
        }

        for (var entry : currentInventory.entrySet()) {
            // Only items present now are compared, and decreases are ignored. Example: 59 of an
            // item before and 64 now reports 5, even if those 5 were dropped and picked back up.
            int increase = entry.getValue() - previous.inventory.getOrDefault(entry.getKey(), 0);
            if (increase > 0 && class_7923.field_41178.method_10250(entry.getKey())) {
                TaskService.onItemCollected(player, class_7923.field_41178.method_63535(entry.getKey()), increase);
            }
        }

        Map<class_2960, Integer> currentCrafted = craftedStats(player, craftedTargets);
        for (var entry : currentCrafted.entrySet()) {
            Integer oldValue = previous.crafted.get(entry.getKey());
            // A target missing from the old map, such as one newly added to the config, only gets
            // a baseline here, so its whole earlier statistic is not counted as new crafts.
            if (oldValue == null) {
                continue;
            }
            int increase = entry.getValue() - oldValue;
            if (increase > 0 && class_7923.field_41178.method_10250(entry.getKey())) {
                TaskService.onItemCrafted(player, class_7923.field_41178.method_63535(entry.getKey()), increase);
            }
        }

        // Swapping in both maps makes the next sample compare against this one.
        previous.inventory = currentInventory;
        previous.crafted = currentCrafted;
    }

    private static Snapshot createSnapshot(class_3222 player) {
        return new Snapshot(inventoryTotals(player), craftedStats(player, configuredCraftTargets()));
    }

    private static Map<class_2960, Integer> inventoryTotals(class_3222 player) {
        Map<class_2960, Integer> totals = new HashMap<>();
        // Sums the counts of all non-empty slots per item id, so stacks of 32 and 16 of the same
        // item give 48.
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (!stack.method_7960()) {
                totals.merge(class_7923.field_41178.method_10221(stack.method_7909()), stack.method_7947(), Integer::sum);
            }
        }
        return totals;
    }

    private static Set<class_1792> configuredCraftTargets() {
        Set<class_1792> items = new HashSet<>();
        for (TaskDefinition task : DailyBountyMod.getConfig().allTasks()) {
            if (task.type != TaskType.CRAFT_ITEM) {
                continue;
            }
            // Targets starting with '#' name an item tag
            if (task.target.startsWith("#")) {
                String tagId = task.target.substring(1);
                // The tag is matched against the entries currently in the item registry, and every
                // item in it becomes a target.
                class_6862<class_1792> tag = class_6862.method_40092(class_7924.field_41197, class_2960.method_60654(tagId));
                class_7923.field_41178.method_42017()
                        .filter(entry -> entry.method_40220(tag))
                        .map(entry -> entry.comp_349())
                        .forEach(items::add);
                continue;
            }
            // A null id from method_12829 or an id missing from the registry is skipped without
            // any message.
            class_2960 id = class_2960.method_12829(task.target);
            if (id != null && class_7923.field_41178.method_10250(id)) {
                items.add(class_7923.field_41178.method_63535(id));
            }
        }
        return items;
    }

    /**
     * Keyed by registry id, like the inventory totals, so both maps can be compared against the
     * snapshot in the same way.
     */
    private static Map<class_2960, Integer> craftedStats(class_3222 player, Set<class_1792> targets) {
        Map<class_2960, Integer> values = new HashMap<>();
        for (class_1792 item : targets) {
            values.put(class_7923.field_41178.method_10221(item), player.method_14248().method_15024(class_3468.field_15370, item));
        }
        return values;
    }

    /**
     * The fields are non-final so sample can swap in new maps without replacing the map entry.
     */
    private static final class Snapshot {
        private Map<class_2960, Integer> inventory;
        private Map<class_2960, Integer> crafted;

        private Snapshot(Map<class_2960, Integer> inventory, Map<class_2960, Integer> crafted) {
            this.inventory = inventory;
            this.crafted = crafted;
        }
    }
}
