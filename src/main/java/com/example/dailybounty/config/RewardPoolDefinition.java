/*
 * Holds an ordered list of rewards; the constructor copies the given list, so later changes to the
 * caller's list do not reach it.
 */
package com.example.dailybounty.config;

import java.util.ArrayList;
import java.util.List;

public final class RewardPoolDefinition {
    public List<RewardDefinition> rewards = new ArrayList<>();

    public RewardPoolDefinition() {
    }

    public RewardPoolDefinition(List<RewardDefinition> rewards) {
        this.rewards = new ArrayList<>(rewards);
    }
}
