/*
 * Task kinds with the lowercase names Gson reads and writes; TaskCategory.infer has a case for
 * every constant, so adding one means adding a case there.
 */
package com.example.dailybounty.task;

import com.google.gson.annotations.SerializedName;

public enum TaskType {
	@SerializedName("kill_entity") KILL_ENTITY,
	@SerializedName("mine_block") MINE_BLOCK,
	@SerializedName("harvest_crop") HARVEST_CROP,
	@SerializedName("submit_item") SUBMIT_ITEM,
	@SerializedName("fishing") FISHING,
	@SerializedName("explore_biome") EXPLORE_BIOME,
	@SerializedName("villager_trade") VILLAGER_TRADE,
	@SerializedName("collect_item") COLLECT_ITEM,
	@SerializedName("craft_item") CRAFT_ITEM
}
