/*
 * Checks and hands out bounty rewards: canGrant vets a whole reward list up front, and grant then
 * gives items and experience to a player, returning one text line per reward and logging them
 * together. grant relies on the checks canGrant makes, so callers run canGrant first.
 */
package com.example.dailybounty.reward;

import com.example.dailybounty.DailyBountyMod;
import com.example.dailybounty.config.RewardDefinition;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class RewardService {
	private RewardService() {
	}

	/**
	 * One bad entry fails the whole list: a null or empty list, a null entry or type, an ITEM
	 * reward whose id fails parsing or the registry check or whose count is not positive, or any
	 * other type without a positive amount.
	 */
	public static boolean canGrant(List<RewardDefinition> rewards) {
		if (rewards == null || rewards.isEmpty()) {
			return false;
		}

		for (RewardDefinition reward : rewards) {
			if (reward == null || reward.type == null) {
				return false;
			}

			if (reward.type == RewardDefinition.RewardType.ITEM) {
				class_2960 id = class_2960.method_12829(reward.item);
				if (id == null || !class_7923.field_41178.method_10250(id) || reward.count == null || reward.count <= 0) {
					return false;
				}
			} else if (reward.amount == null || reward.amount <= 0) {
				return false;
			}
		}

		return true;
	}

	public static List<String> grant(class_3222 player, List<RewardDefinition> rewards) {
		List<String> descriptions = new ArrayList<>();

		for (RewardDefinition reward : rewards) {
			switch (reward.type) {
				case ITEM -> {
					class_2960 id = class_2960.method_60654(reward.item);
					class_1792 item = class_7923.field_41178.method_63535(id);
					int remaining = reward.count;
					// Split into stacks no larger than the item's max stack size
					while (remaining > 0) {
						// A count of 100 with a max stack size of 64 gives one stack of 64, then
						// one of 36.
						int stackSize = Math.min(remaining, item.method_7882());
						player.method_31548().method_7398(new class_1799(item, stackSize));
						remaining -= stackSize;
					}
					// The line shows the configured id and the total count, not the per-stack
					// split.
					descriptions.add(reward.item + " x" + reward.count);
				}
				case XP -> {
					player.method_7255(reward.amount);
					descriptions.add("经验值 x" + reward.amount);
				}
				// Types other than ITEM and XP grant nothing and add no line.
				default -> {
				}
			}
		}

		DailyBountyMod.LOGGER.info("Granted bounty rewards to {}: {}", player.method_7334().getName(), String.join(", ", descriptions));
		return descriptions;
	}
}
