/*
 * Turns growth in each player's method_15024(field_15419, field_15391) statistic into
 * TaskService.onFishCaught calls. A baseline per UUID is taken on join and replaced every 20
 * ticks, and each sample reports only the positive difference since the previous one. Counts
 * gathered before joining are never reported.
 */
package com.example.dailybounty.event;

import com.example.dailybounty.task.TaskService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;
import net.minecraft.class_3468;

public final class FishingProgressTracker {
    private static final Map<UUID, Integer> BASELINES = new HashMap<>();
    private static int tickCounter;

    private FishingProgressTracker() {
    }

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> resetBaseline(handler.method_32311()));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> BASELINES.remove(handler.method_32311().method_5667()));
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            if (tickCounter < 20) {
                return;
            }
            tickCounter = 0;
            Set<UUID> online = new HashSet<>();
            for (class_3222 player : server.method_3760().method_14571()) {
                online.add(player.method_5667());
                sample(player);
            }
            // Trims the map to the UUIDs sampled on this tick, so no baseline outlives its
            // player's presence in the list.
            BASELINES.keySet().removeIf(id -> !online.contains(id));
        });
    }

    public static void resetBaseline(class_3222 player) {
        BASELINES.put(player.method_5667(), fishCaughtStat(player));
    }

    private static void sample(class_3222 player) {
        int current = fishCaughtStat(player);
        Integer previous = BASELINES.put(player.method_5667(), current);
        // A missing baseline makes this sample the new baseline. An equal or lower value reports
        // nothing but still replaces the baseline: for example, 10 then 4 then 6 reports 2 on the
        // last sample.
        if (previous == null || current <= previous) {
            return;
        }
        TaskService.onFishCaught(player, current - previous);
    }

    private static int fishCaughtStat(class_3222 player) {
        return player.method_14248().method_15024(class_3468.field_15419, class_3468.field_15391);
    }
}
