/*
 * Records one reward claim as an immutable entry and converts it to and from an NBT compound. The
 * compact constructor normalizes every value, so entries built in code and entries read back from
 * saved data obey the same limits. Timestamps and reputation are never negative, and strings are
 * never null and are cut to a fixed length for each field.
 */
package com.example.dailybounty.data;

import net.minecraft.class_2487;

public record ClaimHistoryEntry(long timestampMillis,
                                String taskId,
                                String taskTitle,
                                String period,
                                String taskType,
                                String category,
                                int reputationGained,
                                String rewardSummary,
                                String rewardProfile,
                                String claimMode,
                                String cycleKey) {

    /**
     * Example: a reputationGained of -3 is stored as 0, and a 600-character rewardSummary keeps
     * its first 512 characters.
     */
    public ClaimHistoryEntry {
        timestampMillis = Math.max(0L, timestampMillis);
        taskId = compact(taskId, 128);
        taskTitle = compact(taskTitle, 128);
        period = compact(period, 16);
        taskType = compact(taskType, 48);
        category = compact(category, 32);
        reputationGained = Math.max(0, reputationGained);
        rewardSummary = compact(rewardSummary, 512);
        rewardProfile = compact(rewardProfile, 64);
        claimMode = compact(claimMode, 16);
        cycleKey = compact(cycleKey, 64);
    }

    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10544("Timestamp", this.timestampMillis);
        nbt.method_10582("TaskId", this.taskId);
        nbt.method_10582("TaskTitle", this.taskTitle);
        nbt.method_10582("Period", this.period);
        nbt.method_10582("TaskType", this.taskType);
        nbt.method_10582("Category", this.category);
        nbt.method_10569("Reputation", this.reputationGained);
        nbt.method_10582("RewardSummary", this.rewardSummary);
        nbt.method_10582("RewardProfile", this.rewardProfile);
        nbt.method_10582("ClaimMode", this.claimMode);
        nbt.method_10582("CycleKey", this.cycleKey);
        return nbt;
    }

    public static ClaimHistoryEntry fromNbt(class_2487 nbt) {
        // Loading goes through the canonical constructor, so values edited in the save file are
        // clamped and truncated again.
        return new ClaimHistoryEntry(
                nbt.method_10537("Timestamp"),
                nbt.method_10558("TaskId"),
                nbt.method_10558("TaskTitle"),
                nbt.method_10558("Period"),
                nbt.method_10558("TaskType"),
                nbt.method_10558("Category"),
                nbt.method_10550("Reputation"),
                nbt.method_10558("RewardSummary"),
                nbt.method_10558("RewardProfile"),
                nbt.method_10558("ClaimMode"),
                nbt.method_10558("CycleKey")
        );
    }

    /**
     * Null becomes an empty string. A longer value keeps its first maximumLength Java chars, and a
     * shorter one is returned unchanged.
     */
    private static String compact(String value, int maximumLength) {
        String safeValue = value == null ? "" : value;
        return safeValue.length() <= maximumLength ? safeValue : safeValue.substring(0, maximumLength);
    }
}
