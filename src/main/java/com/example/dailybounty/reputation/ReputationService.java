/*
 * Maps bounty definitions to reputation rewards and category keys, turns category keys into
 * display names, and turns a reputation total into a rank. Ranks come from a fixed ascending
 * threshold table. rankFor walks that table to find the highest threshold reached and the next
 * one, and returns them in a RankInfo that can also report the reputation still needed. All
 * members are static and keep no mutable state.
 */
package com.example.dailybounty.reputation;

import com.example.dailybounty.config.TaskDefinition;
import com.example.dailybounty.task.TaskCategory;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Helpers for reputation values, ranks, and bounty categories. */
public final class ReputationService {
    /**
     * Lists the category keys in a fixed order, ending with the unknown fallback; each key here
     * also has an entry in CATEGORY_NAMES.
     */
    public static final List<String> CATEGORY_KEYS = List.of(
            "combat", "mining", "farming", "fishing", "exploration", "submit", "trade",
            "challenge", "long_term", "flex", "unknown"
    );

    private static final Map<String, String> CATEGORY_NAMES = Map.ofEntries(
            Map.entry("combat", "战斗"), Map.entry("mining", "采集"), Map.entry("farming", "农业"),
            Map.entry("fishing", "钓鱼"), Map.entry("exploration", "探索"), Map.entry("submit", "上交"),
            Map.entry("trade", "交易"), Map.entry("challenge", "挑战"), Map.entry("long_term", "长期"),
            Map.entry("flex", "通用"), Map.entry("unknown", "其他")
    );

    /**
     * The thresholds must stay in ascending order of minimum, since rankFor stops at the first one
     * the reputation falls below.
     */
    private static final List<RankThreshold> RANKS = List.of(
            new RankThreshold(0, "新手悬赏者"),
            new RankThreshold(100, "铁牌悬赏者"),
            new RankThreshold(300, "银牌悬赏者"),
            new RankThreshold(700, "金牌悬赏者"),
            new RankThreshold(1500, "钻石牌悬赏者"),
            new RankThreshold(3000, "传奇悬赏者")
    );

    private ReputationService() {
    }

    /**
     * A non-negative task.reputation is returned as is, including 0. A null or negative value
     * falls back to 10 for non-weekly tasks. Weekly tasks get 75 for CHALLENGE, 45 for LONG_TERM
     * and 35 otherwise. For example, a weekly LONG_TERM task with reputation -1 gives 45.
     */
    public static int reputationFor(TaskDefinition task, boolean weekly) {
        if (task.reputation != null && task.reputation >= 0) return task.reputation;
        if (!weekly) return 10;
        TaskCategory category = task.category;
        if (category == TaskCategory.CHALLENGE) return 75;
        if (category == TaskCategory.LONG_TERM) return 45;
        return 35;
    }

    public static String categoryKey(TaskDefinition task) {
        // A category is used only when categoryExplicit is set, as the lowercased enum name, so
        // LONG_TERM becomes long_term. Otherwise the task type decides, even if category is
        // non-null.
        if (task.categoryExplicit && task.category != null) {
            return task.category.name().toLowerCase(Locale.ROOT);
        }
        return switch (task.type) {
            case KILL_ENTITY -> "combat";
            case MINE_BLOCK -> "mining";
            case HARVEST_CROP -> "farming";
            case SUBMIT_ITEM -> "submit";
            case FISHING -> "fishing";
            case EXPLORE_BIOME -> "exploration";
            case VILLAGER_TRADE -> "trade";
            case COLLECT_ITEM, CRAFT_ITEM -> "unknown";
            // case null maps a missing type to unknown instead of throwing. Collect and craft
            // tasks share that key.
            case null -> "unknown";
        };
    }

    public static String categoryName(String categoryKey) {
        // Keys not in CATEGORY_NAMES get the same display name as unknown.
        return CATEGORY_NAMES.getOrDefault(categoryKey, "其他");
    }

    public static RankInfo rankFor(long reputation) {
        // Negative totals are clamped to 0 and so get the first rank.
        long safeReputation = Math.max(0L, reputation);
        RankThreshold current = RANKS.getFirst();
        RankThreshold next = null;
        // Example: 350 passes 0, 100 and 300, then is below 700, giving current 300 and next 700.
        // At 3000 or more the loop ends without setting next.
        for (RankThreshold rank : RANKS) {
            if (safeReputation < rank.minimum()) {
                next = rank;
                break;
            }
            current = rank;
        }
        // When there is no next rank, nextTitle is null and nextMinimum is 0; isHighest relies on
        // that null.
        return new RankInfo(current.title(), current.minimum(),
                next == null ? null : next.title(), next == null ? 0L : next.minimum());
    }

    public record RankInfo(String title, long minimum, String nextTitle, long nextMinimum) {
        public boolean isHighest() {
            return nextTitle == null;
        }

        public long remaining(long reputation) {
            // Uses the reputation passed in, not the clamped value, and never returns less than 0.
            // For example, after rankFor(350), remaining(350) is 700 - 350 = 350.
            return isHighest() ? 0L : Math.max(0L, nextMinimum - reputation);
        }
    }

    private record RankThreshold(long minimum, String title) {
    }
}
