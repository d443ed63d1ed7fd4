package com.example.dailybounty.config;

import com.example.dailybounty.task.TaskCategory;
import com.example.dailybounty.task.TaskType;

import java.util.List;

public final class TaskDefinition {
    public String id;
    public String title;
    public String description;
    public TaskType type;
    public TaskCategory category;
    /** True when the config file named the category; false when it was inferred from the type. */
    public transient boolean categoryExplicit;
    public String target;
    public int amount;
    public String rewardPool;
    public List<RewardDefinition> rewards;
    public Integer reputation;
}
