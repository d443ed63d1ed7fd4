/*
 * Assembles a BountyGuiSnapshot for one server player. It draws on the mod config, the player's
 * stored bounty data, the task service's summary and current daily and weekly tasks, and the
 * reputation rank. build() is the entry point, and the private helpers turn task definitions,
 * progress records and claim history into display strings. Wherever a value is null or blank,
 * fixed fallback text is substituted.
 */
package com.example.dailybounty.gui;

import com.example.dailybounty.DailyBountyMod;
import com.example.dailybounty.config.BountyConfig;
import com.example.dailybounty.config.RewardDefinition;
import com.example.dailybounty.config.TaskDefinition;
import com.example.dailybounty.data.BountyStateManager;
import com.example.dailybounty.data.ClaimHistoryEntry;
import com.example.dailybounty.data.PlayerBountyData;
import com.example.dailybounty.data.TaskProgress;
import com.example.dailybounty.reputation.ReputationService;
import com.example.dailybounty.task.TaskService;
import com.example.dailybounty.task.TaskType;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_3222;

public final class BountyGuiSnapshotBuilder {
    /**
     * This is a minute-precision pattern for history rows, applied in the server's default time
     * zone by formatHistoryTime.
     */
    private static final DateTimeFormatter HISTORY_TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private BountyGuiSnapshotBuilder() {
    }

    /**
     * The config, player data, summary, rank and task lists are fetched once up front and handed
     * to each helper, so every section of the snapshot comes from the same data object.
     */
    public static BountyGuiSnapshot build(class_3222 player) {
        BountyConfig config = DailyBountyMod.getConfig();
        PlayerBountyData data = BountyStateManager.get(player.method_5682()).getOrCreatePlayer(player, config);
        TaskService.BountySummary summary = TaskService.bountySummary(config, data);
        ReputationService.RankInfo rank = ReputationService.rankFor(data.getReputationTotal());
        List<TaskDefinition> dailyTasks = TaskService.currentDailyTasks(config, data);
        List<TaskDefinition> weeklyTasks = TaskService.currentWeeklyTasks(config, data);

        // Arguments follow the record's component order exactly. At the highest rank, the
        // next-rank title becomes the fixed 最高等级 text, while the remaining amount still comes from
        // rank.remaining().
        return new BountyGuiSnapshot(
                player.method_7334().getName(),
                rank.title(),
                data.getReputationTotal(),
                rank.isHighest() ? "最高等级" : rank.nextTitle(),
                rank.remaining(data.getReputationTotal()),
                rank.isHighest(),
                summary.dailyCompleted(),
                summary.dailyTotal(),
                summary.weeklyCompleted(),
                summary.weeklyTotal(),
                summary.claimable(),
                data.isBountyNotifyEnabled(),
                data.getTotalCompleted(),
                data.getDailyCompletedTotal(),
                data.getWeeklyCompletedTotal(),
                data.getChallengeCompletedTotal(),
                mostCompletedCategory(data),
                config.getRewardProfile(),
                taskEntries(config, data, dailyTasks, false),
                taskEntries(config, data, weeklyTasks, true),
                historyEntries(data)
        );
    }

    /**
     * One entry is built per task in the given order. The weekly flag picks the "weekly" or
     * "daily" period label and is also passed to ReputationService.reputationFor.
     */
    private static List<BountyGuiSnapshot.TaskEntry> taskEntries(BountyConfig config, PlayerBountyData data, List<TaskDefinition> tasks, boolean weekly) {
        List<BountyGuiSnapshot.TaskEntry> entries = new ArrayList<>();
        for (TaskDefinition task : tasks) {
            // A task with no progress record is shown as not started: progress 0, not completed
            // and not claimed.
            TaskProgress progress = data.findProgress(task.id);
            int current = progress == null ? 0 : progress.getProgress();
            boolean completed = progress != null && progress.isCompleted();
            boolean claimed = progress != null && progress.isClaimed();
            String categoryKey = ReputationService.categoryKey(task);
            // The displayed amount is at least 1, so an amount of 0 or -5 shows as 1. The type key
            // is the enum name in lower case, such as kill_entity. Status checks claimed before
            // completed, so a claimed task reads 已领取 even when completed is also true.
            entries.add(new BountyGuiSnapshot.TaskEntry(
                    weekly ? "weekly" : "daily",
                    safeText(task.id, "unknown"),
                    safeText(task.title, "未命名悬赏"),
                    goalDescription(task),
                    safeText(task.description, ""),
                    ReputationService.categoryName(categoryKey),
                    categoryKey,
                    typeDisplayName(task.type),
                    task.type == null ? "unknown" : task.type.name().toLowerCase(Locale.ROOT),
                    safeText(task.target, ""),
                    Math.max(1, task.amount),
                    current,
                    claimed ? "已领取" : completed ? "可领取" : "进行中",
                    completed,
                    claimed,
                    ReputationService.reputationFor(task, weekly),
                    rewardSummary(config, task),
                    rewardSource(config, task)
            ));
        }
        return entries;
    }

    /**
     * Every stored claim is kept in the order getClaimHistory returns it; the snapshot's writer
     * later sends at most the first 50.
     */
    private static List<BountyGuiSnapshot.HistoryEntry> historyEntries(PlayerBountyData data) {
        List<BountyGuiSnapshot.HistoryEntry> entries = new ArrayList<>();
        for (ClaimHistoryEntry entry : data.getClaimHistory()) {
            entries.add(new BountyGuiSnapshot.HistoryEntry(
                    formatHistoryTime(entry.timestampMillis()),
                    safeText(historyTaskTitle(entry), "未知悬赏"),
                    historyPeriodName(entry.period()),
                    ReputationService.categoryName(entry.category()),
                    entry.reputationGained(),
                    safeText(entry.rewardSummary(), "无奖励")
            ));
        }
        return entries;
    }

    /**
     * A non-blank configured description wins. Otherwise a sentence is built from the type, amount
     * and target; for example, MINE_BLOCK with amount 16 and target minecraft:stone gives 挖掘 16 个
     * minecraft:stone.
     */
    private static String goalDescription(TaskDefinition task) {
        if (task.description != null && !task.description.isBlank()) {
            return task.description;
        }
        // The case null arm makes a missing task type produce fallback text instead of throwing.
        return switch (task.type) {
            case KILL_ENTITY -> "击杀 " + task.amount + " 个 " + task.target;
            case MINE_BLOCK -> "挖掘 " + task.amount + " 个 " + task.target;
            case HARVEST_CROP -> "收获 " + task.amount + " 个 " + task.target;
            case SUBMIT_ITEM -> "提交 " + task.amount + " 个 " + task.target;
            case FISHING -> "成功钓鱼 " + task.amount + " 次";
            case EXPLORE_BIOME -> "前往 " + task.target + " 群系";
            case VILLAGER_TRADE -> "完成 " + task.amount + " 次村民交易";
            case COLLECT_ITEM -> "收集 " + task.amount + " 个 " + task.target;
            case CRAFT_ITEM -> "合成 " + task.amount + " 个 " + task.target;
            case null -> "未知类型的悬赏";
        };
    }

    /**
     * Each task type maps to a fixed label, and the case null arm returns 未知类型 for a missing type.
     */
    public static String typeDisplayName(TaskType type) {
        return switch (type) {
            case KILL_ENTITY -> "击杀任务";
            case MINE_BLOCK -> "挖掘任务";
            case HARVEST_CROP -> "农业收获";
            case SUBMIT_ITEM -> "物品提交";
            case FISHING -> "钓鱼任务";
            case EXPLORE_BIOME -> "群系探索";
            case VILLAGER_TRADE -> "交易任务";
            case COLLECT_ITEM -> "物品收集";
            case CRAFT_ITEM -> "合成任务";
            case null -> "未知类型";
        };
    }

    /**
     * Resolved rewards are joined with a full-width comma. Null entries and entries without a type
     * are skipped, ITEM rewards show item and count, and any other type shows as XP with its
     * amount. For example, 2 minecraft:diamond plus a reward of amount 50 gives
     * minecraft:diamond×2，XP 50; if nothing remains, the result is 无奖励.
     */
    private static String rewardSummary(BountyConfig config, TaskDefinition task) {
        List<RewardDefinition> rewards = config.resolveRewards(task);
        if (rewards == null || rewards.isEmpty()) {
            return "无奖励";
        }
        List<String> parts = new ArrayList<>();
        for (RewardDefinition reward : rewards) {
            if (reward == null || reward.type == null) {
                continue;
            }
            if (reward.type == RewardDefinition.RewardType.ITEM) {
                parts.add(safeText(reward.item, "未知物品") + "×" + reward.count);
            } else {
                parts.add("XP " + reward.amount);
            }
        }
        return parts.isEmpty() ? "无奖励" : String.join("，", parts);
    }

    /**
     * Rewards listed on the task itself take precedence. Otherwise the text names the configured
     * reward profile and the task's reward pool, each with its own fallback when blank.
     */
    private static String rewardSource(BountyConfig config, TaskDefinition task) {
        if (task.rewards != null && !task.rewards.isEmpty()) {
            return "任务内直接奖励";
        }
        return "rewardProfile " + safeText(config.getRewardProfile(), "默认") + " / " + safeText(task.rewardPool, "未设置奖励池");
    }

    /**
     * Only keys in ReputationService.CATEGORY_KEYS are scanned, in their order. Because the
     * comparison is strictly greater, a tie keeps the earlier key and a category needs at least
     * one completion to be chosen. For example, two categories with 3 each pick the first, shown
     * as its name and （3）; with no completions the result is 暂无.
     */
    private static String mostCompletedCategory(PlayerBountyData data) {
        String best = null;
        long bestCount = 0;
        Map<String, Long> counts = data.getCategoryCompletionCounts();
        for (String category : ReputationService.CATEGORY_KEYS) {
            long count = counts.getOrDefault(category, 0L);
            if (count > bestCount) {
                best = category;
                bestCount = count;
            }
        }
        return best == null ? "暂无" : ReputationService.categoryName(best) + "（" + bestCount + "）";
    }

    /**
     * Any runtime failure while converting or formatting falls back to the raw millisecond value
     * as text.
     */
    private static String formatHistoryTime(long timestampMillis) {
        try {
            return HISTORY_TIME_FORMAT.format(Instant.ofEpochMilli(timestampMillis).atZone(ZoneId.systemDefault()));
        } catch (RuntimeException ignored) {
            return Long.toString(timestampMillis);
        }
    }

    /**
     * Only the exact strings daily and weekly are recognised; any other value shows as 未知.
     */
    private static String historyPeriodName(String period) {
        return switch (period) {
            case "daily" -> "每日";
            case "weekly" -> "每周";
            default -> "未知";
        };
    }

    /**
     * The stored title is preferred, then the task id, then 未知悬赏.
     */
    private static String historyTaskTitle(ClaimHistoryEntry entry) {
        if (entry.taskTitle() != null && !entry.taskTitle().isBlank()) {
            return entry.taskTitle();
        }
        return entry.taskId() == null || entry.taskId().isBlank() ? "未知悬赏" : entry.taskId();
    }

    /**
     * Null and whitespace-only strings are treated alike, and both get the fallback.
     */
    private static String safeText(String value, String fallback) {
        return value == null || value.isBlank() ? fallback : value;
    }
}
