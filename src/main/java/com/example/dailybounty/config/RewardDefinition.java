/*
 * Describes one reward as either an item stack, with item id and count, or an amount of XP; each
 * factory sets only the fields its type uses and leaves the others null.
 */
package com.example.dailybounty.config;

import com.google.gson.annotations.SerializedName;

public final class RewardDefinition {
    public RewardType type;
    public String item;
    public Integer count;
    public Integer amount;

    public static RewardDefinition item(String itemId, int count) {
        RewardDefinition reward = new RewardDefinition();
        reward.type = RewardType.ITEM;
        reward.item = itemId;
        reward.count = count;
        return reward;
    }

    public static RewardDefinition xp(int amount) {
        RewardDefinition reward = new RewardDefinition();
        reward.type = RewardType.XP;
        reward.amount = amount;
        return reward;
    }

    /**
     * The serialized names make Gson read and write these constants as the lowercase strings
     * "item" and "xp".
     */
    public enum RewardType {
        @SerializedName("item")
        ITEM,
        @SerializedName("xp")
        XP
    }
}
