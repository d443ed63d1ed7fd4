/*
 * Packs a bounty editor's view of the configuration into a byte buffer and reads it back. The view
 * holds the config path, schema version, mode, reward profile, warnings, reward pools from three
 * sources, target choices for entities, blocks, items and biomes, and the daily and weekly task
 * lists. write and read must handle the fields in exactly the same order, because the buffer
 * carries no field tags and any mismatch shifts every later value. Each list is sent as a count
 * followed by its elements, capped by the same limit on both sides, and each string is limited to
 * 4096 characters.
 */
package com.example.dailybounty.editor;

import com.example.dailybounty.config.RewardDefinition;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;

public record BountyEditorSnapshot(String configPath,
                                   int schemaVersion,
                                   String mode,
                                   String rewardProfile,
                                   boolean editable,
                                   List<String> warnings,
                                   List<String> rewardPools,
                                   List<RewardPoolEntry> rewardPoolEntries,
                                   List<RewardPoolEntry> rootRewardPoolEntries,
                                   List<RewardPoolEntry> profileRewardPoolEntries,
                                   List<TargetChoice> entityChoices,
                                   List<TargetChoice> blockChoices,
                                   List<TargetChoice> itemChoices,
                                   List<TargetChoice> biomeChoices,
                                   List<TaskEntry> dailyTasks,
                                   List<TaskEntry> weeklyTasks) {
    /**
     * Every string written or read here uses this limit, including those inside nested entries, so
     * writer and reader agree on it.
     */
    private static final int MAX_STRING_LENGTH = 4096;
    private static final int MAX_TASKS = 512;
    private static final int MAX_WARNINGS = 64;
    private static final int MAX_REWARD_POOLS = 256;
    /**
     * These limits apply to each list separately, so a task can carry at most 32 direct rewards
     * and each pool at most 32 rewards.
     */
    private static final int MAX_REWARDS = 32;

    /**
     * Null lists are written as empty and null strings as empty text, so a partly filled snapshot
     * can still be written.
     */
    public void write(class_2540 buf) {
        writeString(buf, this.configPath);
        buf.method_10804(this.schemaVersion);
        writeString(buf, this.mode);
        writeString(buf, this.rewardProfile);
        buf.method_52964(this.editable);
        writeStrings(buf, this.warnings, MAX_WARNINGS);
        writeStrings(buf, this.rewardPools, MAX_REWARD_POOLS);
        writeRewardPools(buf, this.rewardPoolEntries);
        writeRewardPools(buf, this.rootRewardPoolEntries);
        writeRewardPools(buf, this.profileRewardPoolEntries);
        writeChoices(buf, this.entityChoices);
        writeChoices(buf, this.blockChoices);
        writeChoices(buf, this.itemChoices);
        writeChoices(buf, this.biomeChoices);
        writeTasks(buf, this.dailyTasks);
        writeTasks(buf, this.weeklyTasks);
    }

    /**
     * The argument order matches write field by field. Java evaluates constructor arguments left
     * to right, which keeps these reads in stream order.
     */
    public static BountyEditorSnapshot read(class_2540 buf) {
        return new BountyEditorSnapshot(
                readString(buf),
                buf.method_10816(),
                readString(buf),
                readString(buf),
                buf.readBoolean(),
                readStrings(buf, MAX_WARNINGS),
                readStrings(buf, MAX_REWARD_POOLS),
                readRewardPools(buf),
                readRewardPools(buf),
                readRewardPools(buf),
                readChoices(buf),
                readChoices(buf),
                readChoices(buf),
                readChoices(buf),
                readTasks(buf),
                readTasks(buf)
        );
    }

    /**
     * Choices are capped at 16384, higher than any named limit here; the reader uses the same
     * literal.
     */
    private static void writeChoices(class_2540 buf, List<TargetChoice> choices) {
        List<TargetChoice> safeChoices = choices == null ? List.of() : choices;
        // Writing min(cap, size) and looping to the same bound keeps the count equal to the
        // elements that follow: 20000 choices send a count of 16384 and only the first 16384
        // entries.
        buf.method_10804(Math.min(16384, safeChoices.size()));
        for (int i = 0; i < safeChoices.size() && i < 16384; i++) {
            safeChoices.get(i).write(buf);
        }
    }

    private static List<TargetChoice> readChoices(class_2540 buf) {
        // Clamps a negative or oversized count, so a bad value cannot cause a huge allocation or a
        // loop past the cap. A stream from the matching writer never exceeds the cap, so it reads
        // through unchanged.
        int count = Math.min(16384, Math.max(0, buf.method_10816()));
        List<TargetChoice> choices = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            choices.add(TargetChoice.read(buf));
        }
        return choices;
    }
    /**
     * Uses the same count-then-elements layout as choices, capped at MAX_REWARD_POOLS; each pool
     * entry then writes its own rewards list.
     */
    private static void writeRewardPools(class_2540 buf, List<RewardPoolEntry> pools) {
        List<RewardPoolEntry> safePools = pools == null ? List.of() : pools;
        buf.method_10804(Math.min(MAX_REWARD_POOLS, safePools.size()));
        for (int i = 0; i < safePools.size() && i < MAX_REWARD_POOLS; i++) {
            safePools.get(i).write(buf);
        }
    }

    private static List<RewardPoolEntry> readRewardPools(class_2540 buf) {
        int count = Math.min(MAX_REWARD_POOLS, Math.max(0, buf.method_10816()));
        List<RewardPoolEntry> pools = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            pools.add(RewardPoolEntry.read(buf));
        }
        return pools;
    }

    /**
     * At most 512 tasks are sent per list, and the daily and weekly lists are capped separately.
     */
    private static void writeTasks(class_2540 buf, List<TaskEntry> tasks) {
        List<TaskEntry> safeTasks = tasks == null ? List.of() : tasks;
        buf.method_10804(Math.min(MAX_TASKS, safeTasks.size()));
        for (int i = 0; i < safeTasks.size() && i < MAX_TASKS; i++) {
            safeTasks.get(i).write(buf);
        }
    }

    private static List<TaskEntry> readTasks(class_2540 buf) {
        int count = Math.min(MAX_TASKS, Math.max(0, buf.method_10816()));
        List<TaskEntry> tasks = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            tasks.add(TaskEntry.read(buf));
        }
        return tasks;
    }

    /**
     * TaskEntry and RewardPoolEntry both use this, so both nested reward lists share the 32-entry
     * cap.
     */
    private static void writeRewards(class_2540 buf, List<RewardEntry> rewards) {
        List<RewardEntry> safeRewards = rewards == null ? List.of() : rewards;
        buf.method_10804(Math.min(MAX_REWARDS, safeRewards.size()));
        for (int i = 0; i < safeRewards.size() && i < MAX_REWARDS; i++) {
            safeRewards.get(i).write(buf);
        }
    }

    private static List<RewardEntry> readRewards(class_2540 buf) {
        int count = Math.min(MAX_REWARDS, Math.max(0, buf.method_10816()));
        List<RewardEntry> rewards = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            rewards.add(RewardEntry.read(buf));
        }
        return rewards;
    }

    /**
     * maxCount depends on the caller: 64 for warnings and 256 for pool names.
     */
    private static void writeStrings(class_2540 buf, List<String> values, int maxCount) {
        List<String> safeValues = values == null ? List.of() : values;
        buf.method_10804(Math.min(maxCount, safeValues.size()));
        for (int i = 0; i < safeValues.size() && i < maxCount; i++) {
            writeString(buf, safeValues.get(i));
        }
    }

    /**
     * The reader must get the same maxCount the writer used for that list, or a clamped count
     * would leave unread strings in the buffer.
     */
    private static List<String> readStrings(class_2540 buf, int maxCount) {
        int count = Math.min(maxCount, Math.max(0, buf.method_10816()));
        List<String> values = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            values.add(readString(buf));
        }
        return values;
    }

    /**
     * Null is sent as an empty string, so a null field comes back as empty text rather than null.
     */
    private static void writeString(class_2540 buf, String value) {
        buf.method_10788(value == null ? "" : value, MAX_STRING_LENGTH);
    }

    private static String readString(class_2540 buf) {
        return buf.method_10800(MAX_STRING_LENGTH);
    }

    /**
     * A task flattened to bounded strings and ints; directRewards is written after all scalar
     * fields and read back in the same position.
     */
    public record TaskEntry(String id,
                            String title,
                            String description,
                            String type,
                            String category,
                            String target,
                            int amount,
                            String rewardPool,
                            String reputation,
                            List<RewardEntry> directRewards) {
        public void write(class_2540 buf) {
            writeString(buf, this.id);
            writeString(buf, this.title);
            writeString(buf, this.description);
            writeString(buf, this.type);
            writeString(buf, this.category);
            writeString(buf, this.target);
            buf.method_10804(this.amount);
            writeString(buf, this.rewardPool);
            writeString(buf, this.reputation);
            writeRewards(buf, this.directRewards);
        }

        public static TaskEntry read(class_2540 buf) {
            return new TaskEntry(
                    readString(buf),
                    readString(buf),
                    readString(buf),
                    readString(buf),
                    readString(buf),
                    readString(buf),
                    buf.method_10816(),
                    readString(buf),
                    readString(buf),
                    readRewards(buf)
            );
        }

        /**
         * A null list and an empty list both count as having no direct rewards.
         */
        public boolean hasDirectRewards() {
            return this.directRewards != null && !this.directRewards.isEmpty();
        }
    }

    /**
     * A named reward pool with a source label and an editable flag, written in the order name,
     * rewards, source, editable.
     */
    public record RewardPoolEntry(String name,
                                  List<RewardEntry> rewards,
                                  String source,
                                  boolean editable) {
        public void write(class_2540 buf) {
            writeString(buf, this.name);
            writeRewards(buf, this.rewards);
            writeString(buf, this.source);
            buf.method_52964(this.editable);
        }

        public static RewardPoolEntry read(class_2540 buf) {
            return new RewardPoolEntry(
                    readString(buf),
                    readRewards(buf),
                    readString(buf),
                    buf.readBoolean()
            );
        }
    }

    /**
     * One selectable target, made of an id, a display name and a namespace, each sent as a bounded
     * string.
     */
    public record TargetChoice(String id,
                               String displayName,
                               String namespace) {
        public void write(class_2540 buf) {
            writeString(buf, this.id);
            writeString(buf, this.displayName);
            writeString(buf, this.namespace);
        }

        public static TargetChoice read(class_2540 buf) {
            return new TargetChoice(
                    readString(buf),
                    readString(buf),
                    readString(buf)
            );
        }
    }

    /**
     * toDefinition uses count for item rewards and amount for xp rewards. Both are always sent, so
     * the layout is the same whatever the type.
     */
    public record RewardEntry(String type,
                              String item,
                              int count,
                              int amount) {
        public void write(class_2540 buf) {
            writeString(buf, this.type);
            writeString(buf, this.item);
            buf.method_10804(this.count);
            buf.method_10804(this.amount);
        }

        public static RewardEntry read(class_2540 buf) {
            return new RewardEntry(
                    readString(buf),
                    readString(buf),
                    buf.method_10816(),
                    buf.method_10816()
            );
        }

        /**
         * Only the exact lowercase type "xp" gives an XP reward. Any other type, including an
         * empty one, becomes an item reward built from item and count; for example, type "item"
         * with count 3 gives an item reward of 3.
         */
        public RewardDefinition toDefinition() {
            if ("xp".equals(this.type)) {
                return RewardDefinition.xp(this.amount);
            }
            return RewardDefinition.item(this.item, this.count);
        }
    }
}
