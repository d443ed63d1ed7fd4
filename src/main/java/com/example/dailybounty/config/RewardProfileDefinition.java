/*
 * Maps pool names to reward pools; the copying constructor builds its own LinkedHashMap, which
 * keeps the given map's iteration order.
 */
package com.example.dailybounty.config;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RewardProfileDefinition {
    public Map<String, RewardPoolDefinition> rewardPools = new LinkedHashMap<>();

    public RewardProfileDefinition() {
    }

    public RewardProfileDefinition(Map<String, RewardPoolDefinition> rewardPools) {
        this.rewardPools = new LinkedHashMap<>(rewardPools);
    }
}
