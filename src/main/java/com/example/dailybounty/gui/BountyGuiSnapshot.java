/*
 * Carries everything the custom bounty screen shows and encodes it to and decodes it from a packet
 * buffer: rank, reputation, daily and weekly counters, lifetime totals, current tasks and claim
 * history. write() and read() walk the same fields in the same order, so the two must always be
 * changed together. The nested TaskEntry and HistoryEntry lists are prefixed with a capped count,
 * and every string is limited to MAX_STRING_LENGTH on both sides.
 */
package com.example.dailybounty.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;

public record BountyGuiSnapshot(
        String playerName,
        String rankTitle,
        long reputationTotal,
        String nextRankTitle,
        long nextRankRemaining,
        boolean highestRank,
        int dailyCompleted,
        int dailyTotal,
        int weeklyCompleted,
        int weeklyTotal,
        int claimable,
        boolean notifyEnabled,
        long totalCompleted,
        long dailyCompletedTotal,
        long weeklyCompletedTotal,
        long challengeCompletedTotal,
        String favoriteCategory,
        String rewardProfile,
        List<TaskEntry> dailyTasks,
        List<TaskEntry> weeklyTasks,
        List<HistoryEntry> history
) {
    /**
     * These limits are shared by encode and decode: the maximum length of each string, and the
     * most task and history entries one list may carry.
     */
    private static final int MAX_STRING_LENGTH = 2048;
    private static final int MAX_TASKS = 64;
    private static final int MAX_HISTORY = 50;

    /**
     * The field order here is the wire format and must match the argument order in read(). For
     * example, two strings, a long, a string and a long come before highestRank.
     */
    public void write(class_2540 buf) {
        writeString(buf, playerName);
        writeString(buf, rankTitle);
        buf.method_52974(reputationTotal);
        writeString(buf, nextRankTitle);
        buf.method_52974(nextRankRemaining);
        buf.method_52964(highestRank);
        buf.method_10804(dailyCompleted);
        buf.method_10804(dailyTotal);
        buf.method_10804(weeklyCompleted);
        buf.method_10804(weeklyTotal);
        buf.method_10804(claimable);
        buf.method_52964(notifyEnabled);
        buf.method_52974(totalCompleted);
        buf.method_52974(dailyCompletedTotal);
        buf.method_52974(weeklyCompletedTotal);
        buf.method_52974(challengeCompletedTotal);
        writeString(buf, favoriteCategory);
        writeString(buf, rewardProfile);
        writeTasks(buf, dailyTasks);
        writeTasks(buf, weeklyTasks);
        writeHistory(buf, history);
    }

    /**
     * Java evaluates constructor arguments left to right, so each call consumes the next field in
     * the order write() produced them.
     */
    public static BountyGuiSnapshot read(class_2540 buf) {
        return new BountyGuiSnapshot(
                readString(buf),
                readString(buf),
                buf.readLong(),
                readString(buf),
                buf.readLong(),
                buf.readBoolean(),
                buf.method_10816(),
                buf.method_10816(),
                buf.method_10816(),
                buf.method_10816(),
                buf.method_10816(),
                buf.readBoolean(),
                buf.readLong(),
                buf.readLong(),
                buf.readLong(),
                buf.readLong(),
                readString(buf),
                readString(buf),
                readTasks(buf),
                readTasks(buf),
                readHistory(buf)
        );
    }

    /**
     * A null list is sent as empty, and a longer list is truncated. For example, 70 tasks write a
     * count of 64 followed by only the first 64 entries, so the count always matches the entries
     * that follow.
     */
    private static void writeTasks(class_2540 buf, List<TaskEntry> tasks) {
        List<TaskEntry> safeTasks = tasks == null ? List.of() : tasks;
        buf.method_10804(Math.min(MAX_TASKS, safeTasks.size()));
        for (int index = 0; index < safeTasks.size() && index < MAX_TASKS; index++) {
            safeTasks.get(index).write(buf);
        }
    }

    /**
     * The received count is clamped into 0..MAX_TASKS before allocating, so a negative value
     * yields an empty list and the list never exceeds 64 entries.
     */
    private static List<TaskEntry> readTasks(class_2540 buf) {
        int count = Math.min(MAX_TASKS, Math.max(0, buf.method_10816()));
        List<TaskEntry> tasks = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            tasks.add(TaskEntry.read(buf));
        }
        return tasks;
    }

    /**
     * This follows the same null-to-empty and truncation rule as writeTasks, capped at
     * MAX_HISTORY, so at most the first 50 history entries are sent.
     */
    private static void writeHistory(class_2540 buf, List<HistoryEntry> history) {
        List<HistoryEntry> safeHistory = history == null ? List.of() : history;
        buf.method_10804(Math.min(MAX_HISTORY, safeHistory.size()));
        for (int index = 0; index < safeHistory.size() && index < MAX_HISTORY; index++) {
            safeHistory.get(index).write(buf);
        }
    }

    /**
     * The received count is clamped into 0..MAX_HISTORY exactly as readTasks does for tasks.
     */
    private static List<HistoryEntry> readHistory(class_2540 buf) {
        int count = Math.min(MAX_HISTORY, Math.max(0, buf.method_10816()));
        List<HistoryEntry> history = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            history.add(HistoryEntry.read(buf));
        }
        return history;
    }

    /**
     * Null is written as an empty string, so a null field comes back as "" after a round trip,
     * never as null.
     */
    private static void writeString(class_2540 buf, String value) {
        buf.method_10788(value == null ? "" : value, MAX_STRING_LENGTH);
    }

    /**
     * This uses the same MAX_STRING_LENGTH limit as writeString.
     */
    private static String readString(class_2540 buf) {
        return buf.method_10800(MAX_STRING_LENGTH);
    }

    /**
     * Each entry is one task row for the screen, encoded field by field with the outer record's
     * string helpers. Its write and read are private, so entries only cross the wire inside a
     * snapshot's task lists.
     */
    public record TaskEntry(
            String period,
            String id,
            String title,
            String goal,
            String description,
            String category,
            String categoryKey,
            String typeName,
            String typeKey,
            String target,
            int amount,
            int current,
            String status,
            boolean completed,
            boolean claimed,
            int reputation,
            String rewardSummary,
            String rewardSource
    ) {
        /**
         * The sequence is ten strings, two integers, a string, two booleans, an integer, then two
         * strings, and read() below mirrors it.
         */
        private void write(class_2540 buf) {
            writeString(buf, period);
            writeString(buf, id);
            writeString(buf, title);
            writeString(buf, goal);
            writeString(buf, description);
            writeString(buf, category);
            writeString(buf, categoryKey);
            writeString(buf, typeName);
            writeString(buf, typeKey);
            writeString(buf, target);
            buf.method_10804(amount);
            buf.method_10804(current);
            writeString(buf, status);
            buf.method_52964(completed);
            buf.method_52964(claimed);
            buf.method_10804(reputation);
            writeString(buf, rewardSummary);
            writeString(buf, rewardSource);
        }

        private static TaskEntry read(class_2540 buf) {
            return new TaskEntry(
                    readString(buf),
                    readString(buf),
                    readString(buf),
                    readString(buf),
                    readString(buf),
                    readString(buf),
                    readString(buf),
                    readString(buf),
                    readString(buf),
                    readString(buf),
                    buf.method_10816(),
                    buf.method_10816(),
                    readString(buf),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.method_10816(),
                    readString(buf),
                    readString(buf)
            );
        }

        /**
         * This is true only for a task that is completed but not yet claimed.
         */
        public boolean claimable() {
            return completed && !claimed;
        }

        /**
         * This is true only when the task is neither completed nor claimed. A claimed entry never
         * counts as unfinished, even if completed is false.
         */
        public boolean unfinished() {
            return !completed && !claimed;
        }
    }

    /**
     * Each entry is one claim-history row. Reputation is carried as a long here, unlike the int
     * reputation in TaskEntry.
     */
    public record HistoryEntry(
            String time,
            String title,
            String period,
            String category,
            long reputation,
            String rewardSummary
    ) {
        private void write(class_2540 buf) {
            writeString(buf, time);
            writeString(buf, title);
            writeString(buf, period);
            writeString(buf, category);
            buf.method_52974(reputation);
            writeString(buf, rewardSummary);
        }

        private static HistoryEntry read(class_2540 buf) {
            return new HistoryEntry(
                    readString(buf),
                    readString(buf),
                    readString(buf),
                    readString(buf),
                    buf.readLong(),
                    readString(buf)
            );
        }
    }
}
