/*
 * Turns game events (kills, mined blocks, harvested crops, fishing, trades, visited biomes,
 * collected and crafted items) into progress on the player's current daily and weekly bounties,
 * and handles the player's submit, claim, claim-all and notification requests. Each public entry
 * point reads the shared config, gets the server's BountyStateManager, and gets or creates the
 * player's PlayerBountyData. Progress moves only through advance, which also sends completion and
 * milestone messages, and rewards are granted only through claimTask. A player's current tasks are
 * their daily ids followed by their weekly ids, each resolved against the config, with ids the
 * config no longer knows dropped. Callers call state.method_80() after a change, and most of them
 * only when something actually changed.
 */
package com.example.dailybounty.task;

import com.example.dailybounty.DailyBountyMod;
import com.example.dailybounty.config.BountyConfig;
import com.example.dailybounty.config.RewardDefinition;
import com.example.dailybounty.config.TaskDefinition;
import com.example.dailybounty.data.BountyStateManager;
import com.example.dailybounty.data.ClaimHistoryEntry;
import com.example.dailybounty.data.PlayerBountyData;
import com.example.dailybounty.data.TaskProgress;
import com.example.dailybounty.reputation.ReputationService;
import com.example.dailybounty.reward.RewardService;
import com.example.dailybounty.util.InventoryUtil;
import com.example.dailybounty.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/** Moves bounty progress on game events and handles submit, claim and notify for a player. */
public final class TaskService {
	private TaskService() {
	}

	/**
	 * The completed counts include tasks that are already claimed, and claimable counts tasks that
	 * are completed but not yet claimed, summed over both lists.
	 */
	public record BountySummary(int dailyCompleted, int dailyTotal, int weeklyCompleted, int weeklyTotal, int claimable) {
	}

	public static void onEntityKilled(class_3222 player, class_1309 entity) {
		// The registry id of the entity's type, as a string, must equal the task target exactly;
		// only item tasks accept '#' tag targets.
		String id = class_7923.field_41177.method_10221(entity.method_5864()).toString();
		progress(player, TaskType.KILL_ENTITY, 1, id::equals);
	}

	public static void onBlockMined(class_3222 player, class_2248 block) {
		String id = class_7923.field_41175.method_10221(block).toString();
		progress(player, TaskType.MINE_BLOCK, 1, id::equals);
	}

	public static void onCropHarvested(class_3222 player, class_2680 state, class_2680 below) {
		// Blocks that HarvestCropRules rejects, given the block below them, give no progress at
		// all.
		if (HarvestCropRules.isHarvestable(state, below)) {
			String id = class_7923.field_41175.method_10221(state.method_26204()).toString();
			progress(player, TaskType.HARVEST_CROP, 1, id::equals);
		}
	}

	public static void onFishCaught(class_3222 player, int count) {
		// Every open FISHING task counts this event whatever its target, and count is added as
		// given.
		progress(player, TaskType.FISHING, count, target -> true);
	}

	public static void onVillagerTrade(class_3222 player, int count) {
		progress(player, TaskType.VILLAGER_TRADE, count, target -> true);
	}

	public static void onBiomeVisited(class_3222 player, class_2960 biome) {
		// The biome id is compared as a string, so the target must be the full id with its
		// namespace.
		progress(player, TaskType.EXPLORE_BIOME, 1, biome.toString()::equals);
	}

	public static void onItemCollected(class_3222 player, class_1792 item, int count) {
		progress(player, TaskType.COLLECT_ITEM, count, target -> matchesItem(item, target));
	}

	public static void onItemCrafted(class_3222 player, class_1792 item, int count) {
		progress(player, TaskType.CRAFT_ITEM, count, target -> matchesItem(item, target));
	}

	private static boolean matchesItem(class_1792 item, String target) {
		// Targets starting with '#' name an item tag
		if (target.startsWith("#")) {
			// The '#' is stripped and the rest is parsed as an identifier, so a target such as
			// "#minecraft:logs" matches any item in that item tag.
			class_6862<class_1792> tag = class_6862.method_40092(class_7924.field_41197, class_2960.method_60654(target.substring(1)));
			return class_7923.field_41178.method_47983(item).method_40220(tag);
		}
		// Without '#', only an exact match of the item's full registry id counts.
		return class_7923.field_41178.method_10221(item).toString().equals(target);
	}

	/**
	 * Every current task of this type that is still open and whose target passes the predicate
	 * gets the same delta, so one event can move several tasks, for example a daily and a weekly
	 * task with the same target.
	 */
	private static void progress(class_3222 player, TaskType type, int delta, Predicate<String> target) {
		BountyConfig config = DailyBountyMod.getConfig();
		BountyStateManager state = BountyStateManager.get(player.method_5682());
		PlayerBountyData data = state.getOrCreatePlayer(player, config);
		boolean changed = false;
		for (TaskDefinition task : currentTasks(config, data)) {
			TaskProgress progress = data.findProgress(task.id);
			if (task.type == type && !progress.isCompleted() && !progress.isClaimed() && target.test(task.target)) {
				advance(player, data, task, progress, delta);
				changed = true;
			}
		}
		// State is saved once per event, and only when at least one task moved.
		if (changed) {
			state.method_80();
		}
	}

	private static void advance(class_3222 player, PlayerBountyData data, TaskDefinition task, TaskProgress progress, int delta) {
		// When add reports that the task has just been completed, only the completion message is
		// sent and milestone handling is skipped.
		if (progress.add(delta, task.amount)) {
			player.method_7353(TextUtil.taskCompleted(task.title, task.id), false);
			return;
		}
		// Progress is floored to whole quarters: for amount 64 and progress 40, 40*4/64 = 2, which
		// gives 50. The long cast keeps progress*4 from overflowing an int.
		int milestone = (int) ((long) progress.getProgress() * 4 / task.amount) * 25;
		// Only a quarter above the last one announced is sent, so a jump from 10% to 80% gives a
		// single 75% message. While notifications are off the stored milestone is left alone, so
		// turning them back on reports the current quarter at the next advance.
		if (data.isBountyNotifyEnabled() && milestone > progress.getLastNotifiedMilestone()) {
			progress.setLastNotifiedMilestone(milestone);
			player.method_7353(TextUtil.info("悬赏进度：" + task.title + " 已达 " + milestone + "%（"
					+ progress.getProgress() + "/" + task.amount + "）"), false);
		}
	}

	public static void submit(class_3222 player, String taskId, Integer amount) {
		BountyConfig config = DailyBountyMod.getConfig();
		BountyStateManager state = BountyStateManager.get(player.method_5682());
		PlayerBountyData data = state.getOrCreatePlayer(player, config);
		TaskDefinition task = config.findTask(taskId);
		TaskProgress progress = data.findProgress(taskId);
		// This is checked before anything else, because progress is null when the task is not
		// among the player's current ones.
		if (task == null || progress == null) {
			player.method_7353(TextUtil.error("当前没有这个悬赏：" + taskId), false);
			return;
		}
		if (task.type != TaskType.SUBMIT_ITEM) {
			player.method_7353(TextUtil.error("该悬赏不是物品提交任务：" + task.title), false);
			return;
		}
		if (progress.isCompleted() || progress.isClaimed()) {
			player.method_7353(TextUtil.error("该悬赏已经完成：" + task.title), false);
			return;
		}
		// wanted is what is still missing. With no amount given, all of it is taken; otherwise at
		// most amount. For a task of 64 with progress 50 and amount 20, wanted is 14 and at most
		// 14 items are removed.
		int wanted = task.amount - progress.getProgress();
		int removed = InventoryUtil.remove(player,
				class_7923.field_41178.method_63535(class_2960.method_60654(task.target)),
				amount == null ? wanted : Math.min(wanted, amount));
		// Nothing is saved and progress does not change when no item could be removed.
		if (removed <= 0) {
			player.method_7353(TextUtil.error("背包中没有可提交的 " + task.target + "。"), false);
			return;
		}
		// The total is computed before advance runs, so the message shows the progress the task
		// reaches after this submit.
		player.method_7353(TextUtil.success("已提交 " + task.target + " ×" + removed + "（"
				+ (progress.getProgress() + removed) + "/" + task.amount + "）"), false);
		advance(player, data, task, progress, removed);
		state.method_80();
	}

	public static void claim(class_3222 player, String taskId) {
		BountyConfig config = DailyBountyMod.getConfig();
		BountyStateManager state = BountyStateManager.get(player.method_5682());
		// claimTask has already told the player why it refused, so a refusal only skips the save.
		if (claimTask(player, config, state.getOrCreatePlayer(player, config), taskId, "single") < 0) {
			return;
		}
		state.method_80();
	}

	public static void claimAll(class_3222 player) {
		BountyConfig config = DailyBountyMod.getConfig();
		BountyStateManager state = BountyStateManager.get(player.method_5682());
		PlayerBountyData data = state.getOrCreatePlayer(player, config);
		int claimed = 0;
		int reputation = 0;
		for (TaskDefinition task : currentTasks(config, data)) {
			TaskProgress progress = data.findProgress(task.id);
			// Only completed, unclaimed tasks are tried. claimTask can still refuse one whose
			// reward config is invalid, and such a task adds nothing to the count or to the
			// reputation.
			if (progress.isCompleted() && !progress.isClaimed()) {
				int gained = claimTask(player, config, data, task.id, "all");
				if (gained >= 0) {
					claimed++;
					reputation += gained;
				}
			}
		}
		// When every candidate was refused, the player sees each refusal followed by this message,
		// and nothing is saved.
		if (claimed == 0) {
			player.method_7353(TextUtil.info("当前没有可领取的悬赏奖励。"), false);
			return;
		}
		state.method_80();
		player.method_7353(TextUtil.success("共领取 " + claimed + " 个悬赏，声望 +" + reputation + "。"), false);
	}

	/** Claims one task; returns the reputation gained, or -1 when refused (the player is told why). */
	private static int claimTask(class_3222 player, BountyConfig config, PlayerBountyData data, String taskId, String claimMode) {
		// Does not save; claim and claimAll call state.method_80() after a successful claim.
		TaskDefinition task = config.findTask(taskId);
		TaskProgress progress = data.findProgress(taskId);
		if (task == null || progress == null) {
			player.method_7353(TextUtil.error("当前没有这个悬赏：" + taskId), false);
			return -1;
		}
		if (progress.isClaimed()) {
			player.method_7353(TextUtil.error("该悬赏奖励已经领取过了：" + task.title), false);
			return -1;
		}
		if (!progress.isCompleted()) {
			player.method_7353(TextUtil.error("该悬赏尚未完成：" + task.title + "（" + progress.getProgress() + "/" + task.amount + "）"), false);
			return -1;
		}
		List<RewardDefinition> rewards = config.resolveRewards(task);
		// Validity is checked before anything is granted, so an invalid reward list leaves the
		// task unclaimed and gives nothing.
		if (!RewardService.canGrant(rewards)) {
			player.method_7353(TextUtil.error("该悬赏的奖励配置无效，无法领取：" + task.title), false);
			return -1;
		}
		String rewardSummary = String.join("，", RewardService.grant(player, rewards));
		// The task is marked claimed only after the rewards have been granted; the summary string
		// is the grant results joined with "，".
		progress.markClaimed();
		// A task counts as weekly only when its id is in the player's weekly list, and that choice
		// decides both the reputation and the period key that is recorded.
		boolean weekly = data.getWeeklyTaskIds().contains(task.id);
		int reputation = ReputationService.reputationFor(task, weekly);
		// The entry records the weekly key or the daily date of the current period. The last
		// argument says whether the task's category is CHALLENGE.
		data.recordClaim(new ClaimHistoryEntry(System.currentTimeMillis(), task.id, task.title,
				weekly ? "weekly" : "daily", task.type.name().toLowerCase(Locale.ROOT), ReputationService.categoryKey(task),
				reputation, rewardSummary, config.getRewardProfile(), claimMode,
				weekly ? data.getLastWeeklyKey() : data.getLastDailyDate()), task.category == TaskCategory.CHALLENGE);
		player.method_7353(TextUtil.success("已领取 " + task.title + " 的奖励：" + rewardSummary + "，声望 +" + reputation), false);
		return reputation;
	}

	public static void setNotifyEnabled(class_3222 player, boolean enabled) {
		BountyStateManager state = BountyStateManager.get(player.method_5682());
		state.getOrCreatePlayer(player, DailyBountyMod.getConfig()).setBountyNotifyEnabled(enabled);
		// Unlike the progress paths, this always saves, even when the setting already had this
		// value.
		state.method_80();
		player.method_7353(TextUtil.success(enabled ? "已开启悬赏提醒。" : "已关闭悬赏提醒。"), false);
	}

	/**
	 * Reads only and never saves; claimable is the sum of the claimable counts of the daily and
	 * weekly lists.
	 */
	public static BountySummary bountySummary(BountyConfig config, PlayerBountyData data) {
		int[] daily = count(data, currentDailyTasks(config, data));
		int[] weekly = count(data, currentWeeklyTasks(config, data));
		return new BountySummary(daily[0], daily[1], weekly[0], weekly[1], daily[2] + weekly[2]);
	}

	/** Completed, total and claimable counts of the given tasks. */
	private static int[] count(PlayerBountyData data, List<TaskDefinition> tasks) {
		// Index 0 counts completed-or-claimed tasks, index 1 holds the list size, and index 2
		// counts completed but unclaimed tasks. A task with no progress counts as not completed.
		int[] counts = {0, tasks.size(), 0};
		for (TaskDefinition task : tasks) {
			TaskProgress progress = data.findProgress(task.id);
			if (progress != null && (progress.isCompleted() || progress.isClaimed())) {
				counts[0]++;
				if (!progress.isClaimed()) {
					counts[2]++;
				}
			}
		}
		return counts;
	}

	public static List<TaskDefinition> currentDailyTasks(BountyConfig config, PlayerBountyData data) {
		// The order of the stored ids is kept, and ids the config no longer defines are dropped,
		// so totals can be smaller than the number of ids.
		return data.getDailyTaskIds().stream().map(config::findTask).filter(Objects::nonNull).toList();
	}

	public static List<TaskDefinition> currentWeeklyTasks(BountyConfig config, PlayerBountyData data) {
		return data.getWeeklyTaskIds().stream().map(config::findTask).filter(Objects::nonNull).toList();
	}

	private static List<TaskDefinition> currentTasks(BountyConfig config, PlayerBountyData data) {
		// Daily tasks come first, then weekly ones, in a new list that the caller may change.
		List<TaskDefinition> tasks = new ArrayList<>(currentDailyTasks(config, data));
		tasks.addAll(currentWeeklyTasks(config, data));
		return tasks;
	}
}
