/*
 * Sends bounty messages to players: a summary shortly after joining, a notice when a daily or
 * weekly cycle key has moved on, and a repeating reminder while rewards are claimable. Joining
 * synchronizes the stored cycle keys and queues the player in LOGIN_DELAYS. Each end-of-tick event
 * counts those delays down, and every 100th tick runs the periodic check for each player. The
 * periodic check compares the notified cycle keys with the current ones before synchronizing them,
 * and that order is what detects a refresh. saveNow is called right after the changes it persists.
 */
package com.example.dailybounty.event;

import com.example.dailybounty.DailyBountyMod;
import com.example.dailybounty.config.BountyConfig;
import com.example.dailybounty.data.BountyStateManager;
import com.example.dailybounty.data.PlayerBountyData;
import com.example.dailybounty.reputation.ReputationService;
import com.example.dailybounty.task.TaskService;
import com.example.dailybounty.util.TextUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class BountyNotificationTracker {
    /**
     * 10 * 60 * 1000 = 600,000 ms, the minimum gap between two periodic claimable reminders for
     * one player.
     */
    public static final long CLAIMABLE_REMINDER_COOLDOWN_MILLIS = 10 * 60 * 1000L;

    /**
     * With the decrement-then-check in processLoginDelays, the summary goes out on the 60th tick
     * after joining: 59 remains after the first tick and 0 after the 60th.
     */
    private static final int LOGIN_DELAY_TICKS = 60;
    private static final int PERIODIC_CHECK_TICKS = 100;
    /**
     * Pending login summaries keyed by player UUID; an entry leaves on disconnect, when the player
     * can no longer be found, or once its summary is sent.
     */
    private static final Map<UUID, Integer> LOGIN_DELAYS = new HashMap<>();
    private static int periodicTickCounter;

    private BountyNotificationTracker() {
    }

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            BountyStateManager state = BountyStateManager.get(server);
            PlayerBountyData data = state.getOrCreatePlayer(player, DailyBountyMod.getConfig());
            // Runs before any periodic check sees this player, so the keys that check compares are
            // already synchronized; the record is saved only when synchronizing reports a change.
            if (synchronizeCycles(data)) {
                state.saveNow(server);
            }
            // A re-join overwrites any pending countdown and restarts it at 60.
            LOGIN_DELAYS.put(player.method_5667(), LOGIN_DELAY_TICKS);
        });
        // Removing the entry cancels a summary that is still counting down.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> LOGIN_DELAYS.remove(handler.method_32311().method_5667()));

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Runs on every tick, ahead of the 100-tick gate, so countdowns advance by one per
            // tick.
            processLoginDelays(server);
            periodicTickCounter++;
            if (periodicTickCounter < PERIODIC_CHECK_TICKS) {
                return;
            }
            periodicTickCounter = 0;
            for (class_3222 player : server.method_3760().method_14571()) {
                processPeriodicReminder(player);
            }
        });
    }

    /**
     * Returns whether the stored notified cycle keys were changed; callers use the result to
     * decide whether to save.
     */
    public static boolean synchronizeCycles(PlayerBountyData data) {
        return data.synchronizeNotifiedCycleKeys();
    }

    private static void processLoginDelays(MinecraftServer server) {
        // Entries are removed through the iterator because the map is modified while it is being
        // walked.
        Iterator<Map.Entry<UUID, Integer>> iterator = LOGIN_DELAYS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Integer> entry = iterator.next();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            // The UUID no longer resolves to a player, so the entry is dropped and nothing is
            // sent.
            if (player == null) {
                iterator.remove();
                continue;
            }
            int remaining = entry.getValue() - 1;
            if (remaining > 0) {
                entry.setValue(remaining);
                continue;
            }
            iterator.remove();
            sendLoginSummary(player);
        }
    }

    private static void sendLoginSummary(class_3222 player) {
        BountyConfig config = DailyBountyMod.getConfig();
        BountyStateManager state = BountyStateManager.get(player.method_5682());
        PlayerBountyData data = state.getOrCreatePlayer(player, config);
        // Players who turned notifications off get no summary, and no reminder time is stamped.
        if (!data.isBountyNotifyEnabled()) {
            return;
        }

        TaskService.BountySummary summary = TaskService.bountySummary(config, data);
        String rank = ReputationService.rankFor(data.getReputationTotal()).title();
        // The message carries the rank title, the reputation total, daily and weekly
        // completed/total counts and the number of claimable rewards.
        player.method_7353(TextUtil.info(
                "欢迎回来，" + rank + "（声望 " + data.getReputationTotal() + "）。"
                        + "今日 " + summary.dailyCompleted() + "/" + summary.dailyTotal()
                        + "，本周 " + summary.weeklyCompleted() + "/" + summary.weeklyTotal()
                        + "，可领取 " + summary.claimable() + " 个。"
        ), false);
        // When something is claimable, the reminder time is recorded and saved, and the periodic
        // cooldown check reads that time; nothing is saved when there is nothing to claim.
        if (summary.claimable() > 0) {
            player.method_7353(TextUtil.info("输入 /bounty board 查看悬赏，或 /bounty claimall 领取全部奖励。"), false);
            data.markClaimableReminder(System.currentTimeMillis());
            state.saveNow(player.method_5682());
        } else {
            player.method_7353(TextUtil.info("输入 /bounty board 查看当前悬赏。"), false);
        }
    }

    private static void processPeriodicReminder(class_3222 player) {
        BountyConfig config = DailyBountyMod.getConfig();
        BountyStateManager state = BountyStateManager.get(player.method_5682());
        PlayerBountyData data = state.getOrCreatePlayer(player, config);

        String notifiedDaily = data.getLastNotifiedDailyCycleKey();
        String notifiedWeekly = data.getLastNotifiedWeeklyCycleKey();
        // A blank notified key never counts as a change; otherwise any difference from the current
        // daily date or weekly key does.
        boolean dailyChanged = !notifiedDaily.isBlank() && !notifiedDaily.equals(data.getLastDailyDate());
        boolean weeklyChanged = !notifiedWeekly.isBlank() && !notifiedWeekly.equals(data.getLastWeeklyKey());
        // Must run after the two comparisons above, because it may overwrite the notified keys
        // they read.
        boolean cycleKeysChanged = synchronizeCycles(data);

        if (dailyChanged || weeklyChanged) {
            if (data.isBountyNotifyEnabled()) {
                // For example, when only the weekly key differs the weekly wording is used, and
                // when both differ the combined wording is used.
                String period = dailyChanged && weeklyChanged ? "每日和每周" : dailyChanged ? "新的每日" : "新的每周";
                player.method_7353(TextUtil.info(period + "悬赏已刷新。输入 /bounty board 查看。"), false);
                // A refresh notice also restarts the claimable cooldown, so no separate reminder
                // follows at the next check.
                data.markClaimableReminder(System.currentTimeMillis());
            }
            // Saved even with notifications off, because the keys were synchronized above; the
            // claimable reminder is skipped for this round.
            state.saveNow(player.method_5682());
            return;
        }

        if (cycleKeysChanged) {
            state.saveNow(player.method_5682());
        }
        if (!data.isBountyNotifyEnabled()) {
            return;
        }
        int claimable = TaskService.bountySummary(config, data).claimable();
        if (claimable <= 0) {
            return;
        }

        long now = System.currentTimeMillis();
        long previous = data.getLastClaimableReminderMillis();
        // A timestamp in the future (clock moved back) also allows a new reminder
        boolean cooldownElapsed = previous <= 0 || now < previous || now - previous >= CLAIMABLE_REMINDER_COOLDOWN_MILLIS;
        if (!cooldownElapsed) {
            return;
        }
        player.method_7353(TextUtil.claimableReminder(claimable), false);
        data.markClaimableReminder(now);
        state.saveNow(player.method_5682());
    }
}
