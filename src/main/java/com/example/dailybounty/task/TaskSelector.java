/*
 * Picks a player's tasks for a period deterministically: retained ids stay first, then ids from a
 * seeded shuffle of the candidates fill the list up to the target count. fillSelection first tops
 * up kill and mine tasks to their minimums, while fillCategorySelection first meets per-category
 * slot counts, and both then fill from the same shuffled order. The seed comes from a salt, the
 * player id, period key, mode, period name and reroll count, so the same inputs give the same
 * list.
 */
package com.example.dailybounty.task;

import com.example.dailybounty.DailyBountyMod;
import com.example.dailybounty.config.CategorySlot;
import com.example.dailybounty.config.TaskDefinition;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * 按玩家与周期确定性地抽选任务：保留已有任务，只补满缺失槽位。
 */
public final class TaskSelector {
	private TaskSelector() {
	}

	public static List<String> fillSelection(List<TaskDefinition> candidates, List<String> retainedIds, int targetCount,
			int minimumKills, int minimumMines, long selectionSalt, UUID playerId, String periodKey, String mode, String periodName, long rerollCount) {
		List<String> result = new ArrayList<>(retainedIds);
		Set<String> selected = new HashSet<>(retainedIds);
		List<TaskDefinition> shuffled = new ArrayList<>(candidates);
		// Sorting by id first makes the shuffle result independent of the order candidates arrive
		// in.
		shuffled.sort((left, right) -> left.id.compareTo(right.id));
		Collections.shuffle(shuffled, new Random(seed(selectionSalt, playerId, periodKey, mode, periodName, rerollCount)));

		// Only retained ids that are still among the candidates count toward the minimums.
		int killCount = countType(result, candidates, TaskType.KILL_ENTITY);
		int mineCount = countType(result, candidates, TaskType.MINE_BLOCK);
		// Minimums are capped by targetCount and reduced by what is retained: minimum 2, target 5
		// and one retained kill task asks addType for 1 more.
		killCount += addType(shuffled, result, selected, TaskType.KILL_ENTITY, Math.min(minimumKills, targetCount) - killCount, targetCount);
		mineCount += addType(shuffled, result, selected, TaskType.MINE_BLOCK, Math.min(minimumMines, targetCount) - mineCount, targetCount);

		// Kill tasks take precedence over mine tasks when the target is tight; the rest fill from
		// the same shuffled order, skipping ids already chosen.
		for (TaskDefinition candidate : shuffled) {
			if (result.size() >= targetCount) {
				break;
			}
			if (selected.add(candidate.id)) {
				result.add(candidate.id);
			}
		}

		if (result.size() < targetCount) {
			DailyBountyMod.LOGGER.warn("Only {} of {} requested {} tasks could be selected for player {}", result.size(), targetCount, periodName, playerId);
		}
		return result;
	}

	public static List<String> fillCategorySelection(List<TaskDefinition> candidates, List<String> retainedIds,
			int targetCount, List<CategorySlot> slots, long selectionSalt, UUID playerId,
			String periodKey, String mode, String periodName, long rerollCount) {
		List<String> result = new ArrayList<>(retainedIds);
		Set<String> selected = new HashSet<>(retainedIds);
		List<TaskDefinition> shuffled = shuffled(candidates, selectionSalt, playerId, periodKey, mode, periodName, rerollCount);
		Map<TaskCategory, Integer> requested = new EnumMap<>(TaskCategory.class);

		for (CategorySlot slot : slots) {
			// FLEX slots reserve nothing; the final fill covers them.
			if (result.size() >= targetCount || slot.category == TaskCategory.FLEX) {
				continue;
			}
			// Counts for a repeated category add up: slots of combat 1 then combat 2 ask for 3 in
			// total, and the 1 added by the first slot counts as present, so the second adds 2.
			int requestedCount = requested.merge(slot.category, slot.count, Integer::sum);
			int present = countCategory(result, candidates, slot.category);
			int needed = Math.max(0, requestedCount - present);
			for (TaskDefinition candidate : shuffled) {
				if (result.size() >= targetCount || needed <= 0) {
					break;
				}
				if (candidate.category == slot.category && selected.add(candidate.id)) {
					result.add(candidate.id);
					needed--;
				}
			}
		}

		for (TaskDefinition candidate : shuffled) {
			if (result.size() >= targetCount) {
				break;
			}
			if (selected.add(candidate.id)) {
				result.add(candidate.id);
			}
		}
		warnIfShort(result, targetCount, periodName, playerId);
		return result;
	}

	/**
	 * Adds up to needed ids of the given type in shuffled order, stopping at targetCount, and
	 * returns how many it added; the selected set keeps ids from repeating.
	 */
	private static int addType(List<TaskDefinition> candidates, List<String> result, Set<String> selected, TaskType type, int needed, int targetCount) {
		if (needed <= 0) {
			return 0;
		}
		int added = 0;
		for (TaskDefinition candidate : candidates) {
			if (result.size() >= targetCount || added >= needed) {
				break;
			}
			if (candidate.type == type && selected.add(candidate.id)) {
				result.add(candidate.id);
				added++;
			}
		}
		return added;
	}

	private static int countType(List<String> selectedIds, List<TaskDefinition> candidates, TaskType type) {
		Set<String> typeIds = new HashSet<>();
		for (TaskDefinition candidate : candidates) {
			if (candidate.type == type) {
				typeIds.add(candidate.id);
			}
		}

		int count = 0;
		for (String selectedId : selectedIds) {
			if (typeIds.contains(selectedId)) {
				count++;
			}
		}
		return count;
	}

	private static int countCategory(List<String> selectedIds, List<TaskDefinition> candidates, TaskCategory category) {
		Set<String> categoryIds = new HashSet<>();
		for (TaskDefinition candidate : candidates) {
			if (candidate.category == category) {
				categoryIds.add(candidate.id);
			}
		}
		int count = 0;
		for (String selectedId : selectedIds) {
			if (categoryIds.contains(selectedId)) {
				count++;
			}
		}
		return count;
	}

	private static List<TaskDefinition> shuffled(List<TaskDefinition> candidates, long selectionSalt,
			UUID playerId, String periodKey, String mode, String periodName, long rerollCount) {
		List<TaskDefinition> shuffled = new ArrayList<>(candidates);
		shuffled.sort((left, right) -> left.id.compareTo(right.id));
		Collections.shuffle(shuffled, new Random(seed(selectionSalt, playerId, periodKey, mode, periodName, rerollCount)));
		return shuffled;
	}

	private static void warnIfShort(List<String> result, int targetCount, String periodName,
			UUID playerId) {
		if (result.size() < targetCount) {
			DailyBountyMod.LOGGER.warn("Only {} of {} requested {} tasks could be selected for player {}", result.size(), targetCount, periodName, playerId);
		}
	}

	/**
	 * Mixes the salt with both halves of the player UUID, then hashes each string in turn; a
	 * reroll count of zero is skipped rather than hashed as "0".
	 */
	private static long seed(long salt, UUID playerId, String periodKey, String mode, String periodName, long rerollCount) {
		long value = salt ^ playerId.getMostSignificantBits() ^ playerId.getLeastSignificantBits();
		value = fnv1a(value, periodKey);
		value = fnv1a(value, mode);
		value = fnv1a(value, periodName);
		return rerollCount == 0L ? value : fnv1a(value, Long.toUnsignedString(rerollCount));
	}

	private static long fnv1a(long initial, String text) {
		long hash = initial ^ 0xcbf29ce484222325L;
		// Each UTF-8 byte is masked to 0..255 so negative bytes do not sign-extend, then XORed in
		// and multiplied, with overflow wrapping.
		for (byte value : text.getBytes(StandardCharsets.UTF_8)) {
			hash ^= value & 0xffL;
			hash *= 0x100000001b3L;
		}
		return hash;
	}
}
