/*
 * Holds the bounty configuration that Gson reads from and writes to daily_bounty.json, plus
 * transient runtime state. load writes the bundled default when the file is missing, parses the
 * file, falls back to the bundled default on any read or parse error, and logs the warnings from
 * its content checks. Load warnings sit before loadWarningCount, and bindRuntimeRegistries
 * replaces everything after that mark with checks against the running server, so it can run again
 * after each reload. Edits go through replaceEditableContent and save, and isEditable reports
 * false for an outdated schema or a fallback load.
 */
package com.example.dailybounty.config;

import com.example.dailybounty.DailyBountyMod;
import com.example.dailybounty.reward.RewardService;
import com.example.dailybounty.task.HarvestCropRules;
import com.example.dailybounty.task.TaskCategory;
import com.example.dailybounty.task.TaskType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5455;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/** The bounty config file daily_bounty.json in Fabric's config folder, read and written with Gson. */
public final class BountyConfig {
    /**
     * Files whose schemaVersion is below 3, including files without the field (which read as 0),
     * load read-only.
     */
    private static final int CURRENT_SCHEMA_VERSION = 3;
    private static final String FILE_NAME = "daily_bounty.json";
    private static final String DEFAULT_RESOURCE = "/daily_bounty_default.json";
    /**
     * Pretty-printed output without HTML escaping, so characters such as < and = are written as
     * they are.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Gson builds the object through the private constructor, so these initialisers supply the
     * defaults for keys the file omits.
     */
    private int schemaVersion;
    private String mode = "classic";
    private String rewardProfile;
    private SelectionSettings selection = new SelectionSettings();
    private int minimumKillTasks;
    private int minimumMineTasks;
    private Map<String, RewardPoolDefinition> rewardPools = new LinkedHashMap<>();
    private Map<String, RewardProfileDefinition> rewardProfiles = new LinkedHashMap<>();
    private List<TaskDefinition> dailyTasks = new ArrayList<>();
    private List<TaskDefinition> weeklyTasks = new ArrayList<>();

    /**
     * Gson skips transient fields on both read and write; they hold per-load state only.
     */
    private transient Path configPath;
    private transient String loadFailure;
    private transient List<String> warnings = new ArrayList<>();
    /**
     * Number of warnings produced by loading; entries after this point come from the latest
     * registry binding.
     */
    private transient int loadWarningCount;
    private transient List<String> biomeIds = List.of();

    private BountyConfig() {
    }

    public static BountyConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        BountyConfig config;
        String failure = null;
        try {
            // A missing file is created from the bundled default and then read back like any other
            // file.
            if (Files.notExists(path)) {
                Files.createDirectories(path.getParent());
                Files.writeString(path, bundledDefault());
                DailyBountyMod.LOGGER.info("Wrote the default bounty config to {}", path);
            }
            config = parse(Files.readString(path));
        } catch (IOException | RuntimeException e) {
            DailyBountyMod.LOGGER.warn("Could not load {}", path, e);
            config = parse(bundledDefault());
            failure = "配置文件 " + path + " 无法读取或解析（" + e.getMessage() + "）";
        }
        config.configPath = path;
        config.loadFailure = failure;
        if (failure != null) {
            config.warnings.add(failure + "，本次使用内置默认配置（只读），文件保持原样。");
        }
        // Checks run after the failure note is added, so loadWarningCount counts that note too.
        config.checkContent();
        config.warnings.forEach(DailyBountyMod.LOGGER::warn);
        return config;
    }

    private static String bundledDefault() {
        try (InputStream in = BountyConfig.class.getResourceAsStream(DEFAULT_RESOURCE)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Missing bundled config " + DEFAULT_RESOURCE, e);
        }
    }

    private static BountyConfig parse(String json) {
        BountyConfig config = GSON.fromJson(json, BountyConfig.class);
        // Gson returns null for empty input; throwing here makes load treat it as a failure.
        if (config == null) {
            throw new JsonParseException("文件为空");
        }
        for (List<TaskDefinition> tasks : List.of(config.dailyTasks, config.weeklyTasks)) {
            // warnings.add returns true for this list, so each predicate removes exactly the
            // matching tasks and records a warning for each; id is checked first, so a task with
            // no id is dropped before its type is looked at.
            tasks.removeIf(task -> task.id == null && config.warnings.add("任务 " + task.title + " 没有 id，已忽略。"));
            tasks.removeIf(task -> task.type == null && config.warnings.add("任务 " + task.id + " 的类型无效，已忽略。"));
        }
        for (List<CategorySlot> slots : List.of(config.selection.dailySlots, config.selection.weeklySlots)) {
            slots.removeIf(slot -> slot.category == null && config.warnings.add("抽取槽位的分类无效，已忽略该槽位。"));
        }
        for (TaskDefinition task : config.allTasks()) {
            // Records whether the file named a category before an inferred one fills the gap, so
            // the two cases stay distinguishable.
            task.categoryExplicit = task.category != null;
            if (task.category == null) {
                task.category = TaskCategory.infer(task.type);
            }
        }
        return config;
    }

    private void checkContent() {
        if (schemaVersion < CURRENT_SCHEMA_VERSION) {
            warnings.add("配置版本 " + schemaVersion + " 低于当前版本 " + CURRENT_SCHEMA_VERSION + "，只能读取，编辑器不能保存。");
        }
        if (rewardProfile != null && !rewardProfiles.containsKey(rewardProfile)) {
            warnings.add("奖励方案 " + rewardProfile + " 不存在，只使用根奖励池。");
        }
        Set<String> ids = new HashSet<>();
        for (TaskDefinition task : allTasks()) {
            // One id set covers both lists, so a daily task and a weekly task that share an id are
            // reported.
            if (!ids.add(task.id)) {
                warnings.add("任务 id 重复：" + task.id + "（每日与每周任务的 id 也不能相同）。");
            }
            if (task.type == TaskType.HARVEST_CROP && !HarvestCropRules.isSupportedTarget(task.target)) {
                warnings.add("收获任务 " + task.id + " 的目标 " + task.target + " 不是支持的作物。");
            }
            // Checks the rewards the task would actually get through resolveRewards, so a task
            // with no direct rewards and a missing pool is reported.
            if (!RewardService.canGrant(resolveRewards(task))) {
                warnings.add("任务 " + task.id + " 的奖励无法发放（" + (task.rewards != null && !task.rewards.isEmpty() ? "直接奖励"
                        : "奖励池 " + task.rewardPool) + " 不存在、为空或含无效奖励）。");
            }
        }
        loadWarningCount = warnings.size();
    }

    public void bindRuntimeRegistries(class_5455.class_6890 registries) {
        class_2378<?> biomes = registries.method_30530(class_7924.field_41236);
        biomeIds = biomes.method_10235().stream().map(class_2960::toString).sorted().toList();
        // Drops the registry warnings from the previous binding, so binding again after a reload
        // does not repeat them.
        warnings.subList(loadWarningCount, warnings.size()).clear();
        for (TaskDefinition task : allTasks()) {
            // Exhaustive switch over TaskType; null means the target was found or the type needs
            // no registry check.
            String registry = switch (task.type) {
                case KILL_ENTITY -> contains(class_7923.field_41177, task.target) ? null : "实体";
                case MINE_BLOCK, HARVEST_CROP -> contains(class_7923.field_41175, task.target) ? null : "方块";
                case SUBMIT_ITEM -> contains(class_7923.field_41178, task.target) ? null : "物品";
                case COLLECT_ITEM, CRAFT_ITEM -> containsItem(task.target) ? null : "物品";
                case EXPLORE_BIOME -> contains(biomes, task.target) ? null : "生物群系";
                case FISHING, VILLAGER_TRADE -> null;
            };
            if (registry != null) {
                String warning = "任务 " + task.id + " 的目标 " + task.target + " 不在" + registry + "注册表中。";
                warnings.add(warning);
                DailyBountyMod.LOGGER.warn(warning);
            }
        }
    }

    private static boolean contains(class_2378<?> registry, String target) {
        class_2960 id = target == null ? null : class_2960.method_12829(target);
        // The parsed id must print back exactly as written, so a target whose text differs from
        // its parsed form fails even if the registry holds the parsed id.
        return id != null && id.toString().equals(target) && registry.method_10250(id);
    }

    private static boolean containsItem(String target) {
        if (target == null || !target.startsWith("#")) {
            return contains(class_7923.field_41178, target);
        }
        // Targets starting with '#' name an item tag: it must hold at least one item
        class_2960 id = class_2960.method_12829(target.substring(1));
        if (id == null) {
            return false;
        }
        class_6862<class_1792> tag = class_6862.method_40092(class_7924.field_41197, id);
        // A tag with no items counts as missing; membership is checked by scanning every item
        // entry.
        return class_7923.field_41178.method_42017().anyMatch(entry -> entry.method_40220(tag));
    }

    public List<TaskDefinition> allTasks() {
        // Returns a fresh list with daily tasks first, so findTask returns a daily task before a
        // weekly one with the same id, and callers can change the list without touching the
        // config.
        List<TaskDefinition> tasks = new ArrayList<>(dailyTasks);
        tasks.addAll(weeklyTasks);
        return tasks;
    }

    public List<TaskDefinition> getDailyTasks() {
        return dailyTasks;
    }

    public List<TaskDefinition> getWeeklyTasks() {
        return weeklyTasks;
    }

    public TaskDefinition findTask(String id) {
        for (TaskDefinition task : allTasks()) {
            if (task.id.equals(id)) {
                return task;
            }
        }
        return null;
    }

    /** The task's own rewards, else the active profile's pool of that name, else the root pool, else none. */
    public List<RewardDefinition> resolveRewards(TaskDefinition task) {
        if (task.rewards != null && !task.rewards.isEmpty()) {
            return task.rewards;
        }
        // A profile pool shadows a root pool of the same name; a null or unknown pool name gives
        // an empty list.
        RewardPoolDefinition pool = getActiveProfilePools().get(task.rewardPool);
        if (pool == null) {
            pool = rewardPools.get(task.rewardPool);
        }
        return pool == null ? List.of() : pool.rewards;
    }

    public String getRewardProfile() {
        return rewardProfile;
    }

    public Path getConfigPath() {
        return configPath;
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    /** Why the file could not be read (this config is then the bundled default), or null. */
    public String getLoadFailure() {
        return loadFailure;
    }

    public boolean isEditable() {
        // Both an old schema and a fallback to the bundled default make the config read-only.
        return schemaVersion >= CURRENT_SCHEMA_VERSION && loadFailure == null;
    }

    public String getMode() {
        return mode;
    }

    public SelectionSettings getSelection() {
        return selection;
    }

    public int getMinimumKillTasks() {
        return minimumKillTasks;
    }

    public int getMinimumMineTasks() {
        return minimumMineTasks;
    }

    public Map<String, RewardPoolDefinition> getRewardPools() {
        return rewardPools;
    }

    public Map<String, RewardPoolDefinition> getActiveProfilePools() {
        // A missing or undefined active profile yields an empty map, so lookups fall through to
        // the root pools.
        RewardProfileDefinition profile = rewardProfiles.get(rewardProfile);
        return profile == null ? Collections.emptyMap() : profile.rewardPools;
    }

    public List<String> getWarnings() {
        return warnings;
    }

    public List<String> getBiomeIds() {
        return biomeIds;
    }

    public void replaceEditableContent(List<TaskDefinition> daily, List<TaskDefinition> weekly,
            Map<String, RewardPoolDefinition> rootPools, String profileName, Map<String, RewardPoolDefinition> profilePools) {
        // Copies the given collections so the caller's later changes do not reach the config.
        dailyTasks = new ArrayList<>(daily);
        weeklyTasks = new ArrayList<>(weekly);
        rewardPools = new LinkedHashMap<>(rootPools);
        // A blank profile name leaves the profiles unchanged; otherwise the named profile is
        // replaced, while rewardProfile itself is not changed here.
        if (!profileName.isBlank()) {
            rewardProfiles.put(profileName, new RewardProfileDefinition(profilePools));
        }
    }

    public void save() throws IOException {
        // Writes every non-transient field, so warnings and paths never reach the file, and the
        // schemaVersion written is the one this object holds.
        Files.createDirectories(configPath.getParent());
        Files.writeString(configPath, GSON.toJson(this));
    }
}
