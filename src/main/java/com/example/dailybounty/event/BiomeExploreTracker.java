/*
 * Samples each player in the server's method_14571() list once every 100 end-of-tick events and,
 * when method_40230() yields a key for the player's position, passes its method_29177() to
 * TaskService.onBiomeVisited; positions held only between two samples are never seen.
 */
package com.example.dailybounty.event;

import com.example.dailybounty.task.TaskService;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3222;

public final class BiomeExploreTracker {
    private static final int SAMPLE_INTERVAL_TICKS = 100;
    private static int tickCounter;

    private BiomeExploreTracker() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            if (tickCounter < SAMPLE_INTERVAL_TICKS) {
                return;
            }
            // Resetting here gives a fixed period: ticks 1 to 99 return early and tick 100
            // samples, then the count starts over.
            tickCounter = 0;
            for (class_3222 player : server.method_3760().method_14571()) {
                player.method_51469()
                        .method_23753(player.method_24515())
                        .method_40230()
                        .ifPresent(key -> TaskService.onBiomeVisited(player, key.method_29177()));
            }
        });
    }
}
