/*
 * Decides which harvest targets a task may name and whether a broken block counts as a harvest,
 * judged from the broken state and the state directly below it.
 */
package com.example.dailybounty.task;

import java.util.Set;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2680;

/**
 * 收成任务的目标登记与"是否可收获"判定。
 */
public final class HarvestCropRules {
	/**
	 * Ids accepted by isSupportedTarget; a null or unlisted target is rejected.
	 */
	private static final Set<String> SUPPORTED_TARGETS = Set.of(
			"minecraft:wheat",
			"minecraft:carrots",
			"minecraft:potatoes",
			"minecraft:beetroots",
			"minecraft:pumpkin",
			"minecraft:melon",
			"minecraft:sugar_cane",
			"minecraft:bamboo"
	);

	private HarvestCropRules() {
	}

	public static boolean isSupportedTarget(String target) {
		return target != null && SUPPORTED_TARGETS.contains(target);
	}

	public static boolean isHarvestable(class_2680 state, class_2680 stateBelow) {
		class_2248 block = state.method_26204();
		if (block == class_2246.field_10293 || block == class_2246.field_10609 || block == class_2246.field_10247 || block == class_2246.field_10341) {
			// These four count only when the block is a class_2302 whose method_9825 check passes
			// for this state.
			return block instanceof class_2302 crop && crop.method_9825(state);
		}
		if (block == class_2246.field_46282 || block == class_2246.field_46283) {
			// These two count whenever broken, with no state check.
			return true;
		}
		if (block == class_2246.field_10424 || block == class_2246.field_10211) {
			// Only counts when the block below is of the same kind, so the base is not counted
			return stateBelow.method_27852(block);
		}
		return false;
	}
}
