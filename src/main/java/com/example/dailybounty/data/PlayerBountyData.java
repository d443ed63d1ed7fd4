/*
 * Keeps one player's bounty state: the daily and weekly task selections, progress for each
 * selected task, lifetime completion counters, a capped claim history and notification flags.
 * refreshAndReconcile turns a world time into a day key and a week key. For each period,
 * refreshPeriod clears the period when its key changes, drops ids the config no longer lists, tops
 * the selection up through fill and reconciles each task's progress against its configured amount.
 * Both periods share one progress map keyed by task id, so clearing a period also deletes the
 * progress of its ids. toNbt and fromNbt write and read every field under fixed keys.
 */
package com.example.dailybounty.data;

import com.example.dailybounty.config.BountyConfig;
import com.example.dailybounty.config.SelectionSettings;
import com.example.dailybounty.config.TaskDefinition;
import com.example.dailybounty.task.TaskSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;

public final class PlayerBountyData {
    /**
     * Cap on claimHistory: recordClaim drops the oldest entry once the list grows past this, so at
     * most 50 entries are kept.
     */
    private static final int MAX_HISTORY = 50;

    /**
     * Fixed at construction and passed to TaskSelector together with the salt, period key, mode,
     * period name and reroll count.
     */
    private final UUID playerId;
    private String lastKnownPlayerName = "";
    /**
     * Each Period holds the selected ids, the cycle key they were chosen for and how many rerolls
     * happened within that cycle.
     */
    private final Period daily = new Period();
    private final Period weekly = new Period();
    /**
     * Progress for the tasks of both periods, keyed by task id; insertion order is kept, so toNbt
     * writes entries in the order tasks were first added.
     */
    private final Map<String, TaskProgress> progress = new LinkedHashMap<>();
    private long reputationTotal;
    private long totalCompleted;
    private long dailyCompletedTotal;
    private long weeklyCompletedTotal;
    private long challengeCompletedTotal;
    /**
     * Claims per category name; recordClaim adds one per claim through merge.
     */
    private final Map<String, Long> categoryCompletionCounts = new HashMap<>();
    private final List<ClaimHistoryEntry> claimHistory = new ArrayList<>();
    private boolean bountyNotifyEnabled = true;
    private long lastClaimableReminderMillis;
    /**
     * Cycle keys recorded by the last synchronizeNotifiedCycleKeys call; both start empty, so the
     * first call after a refresh reports a change.
     */
    private String lastNotifiedDailyCycleKey = "";
    private String lastNotifiedWeeklyCycleKey = "";
    private boolean bountyManualGranted;
    private boolean welcomeShown;

    public PlayerBountyData(UUID playerId) {
        this.playerId = playerId;
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public String getLastKnownPlayerName() {
        return lastKnownPlayerName;
    }

    /**
     * Returns whether the stored name changed; a null name throws NullPointerException because
     * equals is called on it.
     */
    public boolean updateLastKnownPlayerName(String name) {
        if (name.equals(this.lastKnownPlayerName)) {
            return false;
        }
        this.lastKnownPlayerName = name;
        return true;
    }

    public List<String> getDailyTaskIds() {
        // List.copyOf returns an unmodifiable snapshot, so later rerolls or refreshes do not show
        // through a list already handed out.
        return List.copyOf(daily.ids);
    }

    public List<String> getWeeklyTaskIds() {
        return List.copyOf(weekly.ids);
    }

    public String getLastDailyDate() {
        return daily.key;
    }

    public String getLastWeeklyKey() {
        return weekly.key;
    }

    public TaskProgress findProgress(String taskId) {
        // Returns null when the id has no progress entry.
        return progress.get(taskId);
    }

    public long getReputationTotal() {
        return reputationTotal;
    }

    public long getTotalCompleted() {
        return totalCompleted;
    }

    public long getDailyCompletedTotal() {
        return dailyCompletedTotal;
    }

    public long getWeeklyCompletedTotal() {
        return weeklyCompletedTotal;
    }

    public long getChallengeCompletedTotal() {
        return challengeCompletedTotal;
    }

    public Map<String, Long> getCategoryCompletionCounts() {
        return Map.copyOf(categoryCompletionCounts);
    }

    public List<ClaimHistoryEntry> getClaimHistory() {
        return List.copyOf(claimHistory);
    }

    public boolean isBountyNotifyEnabled() {
        return bountyNotifyEnabled;
    }

    public void setBountyNotifyEnabled(boolean enabled) {
        this.bountyNotifyEnabled = enabled;
    }

    public long getLastClaimableReminderMillis() {
        return lastClaimableReminderMillis;
    }

    public void markClaimableReminder(long millis) {
        this.lastClaimableReminderMillis = millis;
    }

    public String getLastNotifiedDailyCycleKey() {
        return lastNotifiedDailyCycleKey;
    }

    public String getLastNotifiedWeeklyCycleKey() {
        return lastNotifiedWeeklyCycleKey;
    }

    public boolean synchronizeNotifiedCycleKeys() {
        // True when either period's current key differs from the key last recorded, e.g. daily key
        // "day-12" against a recorded "day-11"; the keys are stored in every case, so a second
        // call without a refresh in between returns false.
        boolean changed = !daily.key.equals(lastNotifiedDailyCycleKey) || !weekly.key.equals(lastNotifiedWeeklyCycleKey);
        this.lastNotifiedDailyCycleKey = daily.key;
        this.lastNotifiedWeeklyCycleKey = weekly.key;
        return changed;
    }

    public boolean isBountyManualGranted() {
        return bountyManualGranted;
    }

    public void markBountyManualGranted() {
        this.bountyManualGranted = true;
    }

    public boolean isWelcomeShown() {
        return welcomeShown;
    }

    public void markWelcomeShown() {
        this.welcomeShown = true;
    }

    /** Adds a claimed task to the totals, the reputation and the history (newest first). */
    public void recordClaim(ClaimHistoryEntry entry, boolean challenge) {
        // Reputation, the total count and the category count grow by one claim each time, with no
        // duplicate check on the entry.
        this.reputationTotal += entry.reputationGained();
        this.totalCompleted++;
        // Any period other than "weekly", including null, is counted as daily, because equals is
        // called on the literal.
        if ("weekly".equals(entry.period())) {
            this.weeklyCompletedTotal++;
        } else {
            this.dailyCompletedTotal++;
        }
        if (challenge) {
            this.challengeCompletedTotal++;
        }
        // merge starts an unseen category at 1 and adds 1 to an existing count.
        this.categoryCompletionCounts.merge(entry.category(), 1L, Long::sum);
        // Newest entries go to the front; when a 51st entry is added, removeLast discards the
        // oldest, keeping the list at 50.
        this.claimHistory.addFirst(entry);
        if (this.claimHistory.size() > MAX_HISTORY) {
            this.claimHistory.removeLast();
        }
    }

    public boolean refreshAndReconcile(BountyConfig config, long timeOfDay, long salt) {
        // Example: a timeOfDay of 200000 gives day 8, so the keys are "day-8" and, with 8 / 7 = 1,
        // "week-1".
        long day = timeOfDay / 24000L;
        boolean changed = refreshPeriod(config, daily, "day-" + day, false, salt);
        // |= on booleans evaluates its right side even when changed is already true, so the weekly
        // period is always refreshed too.
        changed |= refreshPeriod(config, weekly, "week-" + day / 7, true, salt);
        return changed;
    }

    /**
     * Clears the chosen period's tasks and their progress and raises the reroll count that fill
     * passes to TaskSelector. The period key is left unchanged, so the next refresh does not clear
     * the new selection.
     */
    public void reroll(BountyConfig config, long salt, boolean rerollDaily, boolean rerollWeekly) {
        if (rerollDaily) {
            clearTasks(daily);
            daily.rerolls++;
            fill(config, daily, false, salt);
        }
        if (rerollWeekly) {
            clearTasks(weekly);
            weekly.rerolls++;
            fill(config, weekly, true, salt);
        }
    }

    /**
     * Wipes selections, counters, history and notification state, but keeps the player name, the
     * notify setting and the manual-grant and welcome flags. Blanking both keys makes the final
     * refreshAndReconcile treat both periods as new cycles and fill them again.
     */
    public void reset(BountyConfig config, long timeOfDay, long salt) {
        clearTasks(daily);
        clearTasks(weekly);
        daily.key = "";
        weekly.key = "";
        daily.rerolls = 0;
        weekly.rerolls = 0;
        this.reputationTotal = 0;
        this.totalCompleted = 0;
        this.dailyCompletedTotal = 0;
        this.weeklyCompletedTotal = 0;
        this.challengeCompletedTotal = 0;
        this.categoryCompletionCounts.clear();
        this.claimHistory.clear();
        this.lastClaimableReminderMillis = 0;
        this.lastNotifiedDailyCycleKey = "";
        this.lastNotifiedWeeklyCycleKey = "";
        refreshAndReconcile(config, timeOfDay, salt);
    }

    private boolean refreshPeriod(BountyConfig config, Period period, String key, boolean isWeekly, long salt) {
        boolean changed = false;
        // A new key means a new cycle: the old tasks and their progress are dropped and the reroll
        // count restarts at 0.
        if (!key.equals(period.key)) {
            clearTasks(period);
            period.key = key;
            period.rerolls = 0;
            changed = true;
        }
        // Config tasks indexed by id; if two tasks share an id, the later one wins.
        Map<String, TaskDefinition> pool = new HashMap<>();
        for (TaskDefinition task : isWeekly ? config.getWeeklyTasks() : config.getDailyTasks()) {
            pool.put(task.id, task);
        }
        // Iterates over a copy because ids are removed from period.ids inside the loop, which
        // would otherwise throw ConcurrentModificationException.
        for (String id : List.copyOf(period.ids)) {
            if (!pool.containsKey(id)) {
                period.ids.remove(id);
                progress.remove(id);
                changed = true;
            }
        }
        // Runs after stale ids are removed, so the selector can fill the freed places.
        changed |= fill(config, period, isWeekly, salt);
        for (String id : period.ids) {
            // computeIfAbsent guarantees a progress entry for every selected id, including ids
            // loaded from NBT without a stored progress entry.
            TaskProgress taskProgress = progress.computeIfAbsent(id, TaskProgress::new);
            int before = taskProgress.getProgress();
            boolean wasCompleted = taskProgress.isCompleted();
            // Reconciles progress against the configured amount; the period counts as changed when
            // either the progress value or the completed flag moved.
            taskProgress.reconcile(pool.get(id).amount);
            changed |= before != taskProgress.getProgress() || wasCompleted != taskProgress.isCompleted();
        }
        return changed;
    }

    /**
     * Picks ids through TaskSelector: the "category" mode uses the slot settings, any other mode
     * uses the minimum kill and mine counts. Both get the current ids, the per-period count and
     * the player, key and reroll inputs. Returns true only when the selection differs.
     */
    private boolean fill(BountyConfig config, Period period, boolean isWeekly, long salt) {
        SelectionSettings selection = config.getSelection();
        List<TaskDefinition> candidates = isWeekly ? config.getWeeklyTasks() : config.getDailyTasks();
        String periodName = isWeekly ? "weekly" : "daily";
        List<String> ids = "category".equals(config.getMode())
                ? TaskSelector.fillCategorySelection(candidates, period.ids,
                        isWeekly ? selection.weeklyCount : selection.dailyCount,
                        isWeekly ? selection.weeklySlots : selection.dailySlots,
                        salt, playerId, period.key, config.getMode(), periodName, period.rerolls)
                : TaskSelector.fillSelection(candidates, period.ids,
                        isWeekly ? selection.weeklyCount : selection.dailyCount,
                        config.getMinimumKillTasks(), config.getMinimumMineTasks(),
                        salt, playerId, period.key, config.getMode(), periodName, period.rerolls);
        // An identical result leaves the period and the progress map untouched.
        if (ids.equals(period.ids)) {
            return false;
        }
        // Stored as a fresh ArrayList, so later remove calls in refreshPeriod work on a mutable
        // list whatever list type the selector returned.
        period.ids = new ArrayList<>(ids);
        for (String id : ids) {
            // putIfAbsent keeps the existing progress of ids that stay selected and creates
            // entries only for new ids.
            progress.putIfAbsent(id, new TaskProgress(id));
        }
        return true;
    }

    private void clearTasks(Period period) {
        // Progress is removed before the list is replaced, because the old ids are needed to find
        // those entries.
        period.ids.forEach(progress::remove);
        period.ids = new ArrayList<>();
    }

    /**
     * Writes every field under a fixed key; fromNbt reads the same keys, so a key renamed here
     * must be renamed there too.
     */
    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10582("PlayerId", playerId.toString());
        nbt.method_10582("LastKnownName", lastKnownPlayerName);
        nbt.method_10566("Daily", daily.toNbt());
        nbt.method_10566("Weekly", weekly.toNbt());
        class_2499 progressList = new class_2499();
        progress.values().forEach(taskProgress -> progressList.add(taskProgress.toNbt()));
        nbt.method_10566("Progress", progressList);
        nbt.method_10544("Reputation", reputationTotal);
        nbt.method_10544("TotalCompleted", totalCompleted);
        nbt.method_10544("DailyCompleted", dailyCompletedTotal);
        nbt.method_10544("WeeklyCompleted", weeklyCompletedTotal);
        nbt.method_10544("ChallengeCompleted", challengeCompletedTotal);
        class_2487 categories = new class_2487();
        // Each category count is stored under its category name inside a nested compound.
        categoryCompletionCounts.forEach(categories::method_10544);
        nbt.method_10566("CategoryCounts", categories);
        class_2499 history = new class_2499();
        // History is written newest first, in list order.
        claimHistory.forEach(entry -> history.add(entry.toNbt()));
        nbt.method_10566("History", history);
        nbt.method_10556("NotifyEnabled", bountyNotifyEnabled);
        nbt.method_10544("LastClaimableReminder", lastClaimableReminderMillis);
        nbt.method_10582("LastNotifiedDaily", lastNotifiedDailyCycleKey);
        nbt.method_10582("LastNotifiedWeekly", lastNotifiedWeeklyCycleKey);
        nbt.method_10556("ManualGranted", bountyManualGranted);
        nbt.method_10556("WelcomeShown", welcomeShown);
        return nbt;
    }

    public static PlayerBountyData fromNbt(class_2487 nbt) {
        // UUID.fromString throws IllegalArgumentException when the stored PlayerId is not a valid
        // UUID string.
        PlayerBountyData data = new PlayerBountyData(UUID.fromString(nbt.method_10558("PlayerId")));
        data.lastKnownPlayerName = nbt.method_10558("LastKnownName");
        data.daily.read(nbt.method_10562("Daily"));
        data.weekly.read(nbt.method_10562("Weekly"));
        class_2499 progressList = nbt.method_10554("Progress", 10);
        for (int index = 0; index < progressList.size(); index++) {
            TaskProgress taskProgress = TaskProgress.fromNbt(progressList.method_10602(index));
            // Keyed by the id stored inside each entry; if two entries share an id, the later one
            // wins.
            data.progress.put(taskProgress.getTaskId(), taskProgress);
        }
        data.reputationTotal = nbt.method_10537("Reputation");
        data.totalCompleted = nbt.method_10537("TotalCompleted");
        data.dailyCompletedTotal = nbt.method_10537("DailyCompleted");
        data.weeklyCompletedTotal = nbt.method_10537("WeeklyCompleted");
        data.challengeCompletedTotal = nbt.method_10537("ChallengeCompleted");
        class_2487 categories = nbt.method_10562("CategoryCounts");
        for (String key : categories.method_10541()) {
            data.categoryCompletionCounts.put(key, categories.method_10537(key));
        }
        class_2499 history = nbt.method_10554("History", 10);
        for (int index = 0; index < history.size(); index++) {
            // Read in stored order, so newest first is preserved; the 50-entry cap is applied only
            // on the next recordClaim.
            data.claimHistory.add(ClaimHistoryEntry.fromNbt(history.method_10602(index)));
        }
        data.bountyNotifyEnabled = nbt.method_10577("NotifyEnabled");
        data.lastClaimableReminderMillis = nbt.method_10537("LastClaimableReminder");
        data.lastNotifiedDailyCycleKey = nbt.method_10558("LastNotifiedDaily");
        data.lastNotifiedWeeklyCycleKey = nbt.method_10558("LastNotifiedWeekly");
        data.bountyManualGranted = nbt.method_10577("ManualGranted");
        data.welcomeShown = nbt.method_10577("WelcomeShown");
        return data;
    }

    private static final class Period {
        private List<String> ids = new ArrayList<>();
        private String key = "";
        private long rerolls;

        private class_2487 toNbt() {
            class_2487 nbt = new class_2487();
            class_2499 list = new class_2499();
            ids.forEach(id -> list.add(class_2519.method_23256(id)));
            nbt.method_10566("Tasks", list);
            nbt.method_10582("Key", key);
            nbt.method_10544("Rerolls", rerolls);
            return nbt;
        }

        /**
         * Appends to ids rather than replacing them; fromNbt calls it only on a freshly built
         * instance, whose lists start empty.
         */
        private void read(class_2487 nbt) {
            class_2499 list = nbt.method_10554("Tasks", 8);
            for (int index = 0; index < list.size(); index++) {
                ids.add(list.method_10608(index));
            }
            key = nbt.method_10558("Key");
            rerolls = nbt.method_10537("Rerolls");
        }
    }
}
