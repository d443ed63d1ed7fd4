/*
 * Registers the editor's three payload types and the server receivers for save and refresh
 * requests. open and the refresh receiver send the current config as a BountyEditorSnapshot. save
 * rebuilds reward pools and task definitions from the client's entries and validates ids, types,
 * categories, amounts and rewards. Only then does it replace the config's editable content, write
 * it to disk, reload it and send a new snapshot with a status message. Each entry point first
 * checks the sender through checkEditor.
 */
package com.example.dailybounty.network;

import com.example.dailybounty.DailyBountyMod;
import com.example.dailybounty.command.BountyCommand;
import com.example.dailybounty.config.BountyConfig;
import com.example.dailybounty.config.RewardDefinition;
import com.example.dailybounty.config.RewardPoolDefinition;
import com.example.dailybounty.config.TaskDefinition;
import com.example.dailybounty.editor.BountyEditorSnapshot;
import com.example.dailybounty.editor.BountyEditorSnapshot.RewardEntry;
import com.example.dailybounty.editor.BountyEditorSnapshot.RewardPoolEntry;
import com.example.dailybounty.editor.BountyEditorSnapshot.TargetChoice;
import com.example.dailybounty.editor.BountyEditorSnapshot.TaskEntry;
import com.example.dailybounty.reward.RewardService;
import com.example.dailybounty.task.TaskCategory;
import com.example.dailybounty.task.TaskType;
import com.example.dailybounty.util.TextUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2378;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Fabric custom payloads for the in-game config editor. */
public final class BountyEditorNetworking {
    private BountyEditorNetworking() {
    }

    public static void registerCommon() {
        // Editor data goes from server to client; save and refresh requests go from client to
        // server, and their receivers act for the sending player.
        PayloadTypeRegistry.playS2C().register(EditorDataPayload.ID, EditorDataPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SavePayload.ID, SavePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RefreshPayload.ID, RefreshPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(SavePayload.ID, (payload, context) -> save(context.player(), payload));
        ServerPlayNetworking.registerGlobalReceiver(RefreshPayload.ID, (payload, context) -> open(context.player()));
    }

    /** The editor rule of BountyEditorItem: a creative operator of level 2; anyone else is told so. */
    public static boolean checkEditor(class_3222 player) {
        if (player.method_7337() && player.method_64475(2)) {
            return true;
        }
        player.method_7353(TextUtil.error("悬赏编辑器只能由创造模式管理员（权限等级 2）使用。"), false);
        return false;
    }

    public static void open(class_3222 player) {
        if (checkEditor(player)) {
            // Sent with an empty message, which the initial and refresh views use.
            ServerPlayNetworking.send(player, new EditorDataPayload(snapshot(DailyBountyMod.getConfig()), ""));
        }
    }

    /**
     * A validation error is reported with the unchanged config and no reload. A failed disk write
     * is logged, and the config is still reloaded and sent, after its content was already replaced
     * in memory.
     */
    private static void save(class_3222 player, SavePayload payload) {
        if (!checkEditor(player)) {
            return;
        }
        BountyConfig config = DailyBountyMod.getConfig();
        String message;
        try {
            // The message tells apart a config that fell back to defaults after a load failure and
            // one with an older schema.
            if (!config.isEditable()) {
                throw new IllegalArgumentException(config.getLoadFailure() != null
                        ? "配置文件无法读取，当前使用内置默认配置，只读" : "配置文件 schemaVersion 低于 3，只读");
            }
            Map<String, RewardPoolDefinition> root = pools(payload.rootRewardPools());
            Map<String, RewardPoolDefinition> profile = pools(payload.profileRewardPools());
            // Profile pools are stored under the reward profile, so they are rejected when the
            // payload names no profile.
            if (payload.rewardProfile().isBlank() && !profile.isEmpty()) {
                throw new IllegalArgumentException("配置没有 rewardProfile，奖励方案的奖励池无处保存");
            }
            // Task pool references are checked against the union of root and profile pool names.
            Set<String> poolNames = new HashSet<>(root.keySet());
            poolNames.addAll(profile.keySet());
            // One id set is shared by the daily and weekly lists, so an id used in both is
            // rejected as a duplicate.
            Set<String> ids = new HashSet<>();
            List<TaskDefinition> daily = tasks(payload.dailyTasks(), poolNames, ids);
            List<TaskDefinition> weekly = tasks(payload.weeklyTasks(), poolNames, ids);
            // Reached only after every pool and task has passed validation, so any invalid entry
            // leaves the config as it was.
            config.replaceEditableContent(daily, weekly, root, payload.rewardProfile(), profile);
            config.save();
            message = "配置已保存：" + config.getConfigPath();
        } catch (IllegalArgumentException exception) {
            send(player, config, "保存失败：" + exception.getMessage());
            return;
        } catch (IOException exception) {
            DailyBountyMod.LOGGER.error("Could not save bounty config", exception);
            message = "保存失败：" + exception.getMessage();
        }
        // Reloads and then reads the config through DailyBountyMod.getConfig again, so the
        // snapshot reflects the reloaded instance rather than the edited one.
        BountyCommand.reloadConfig(player.method_5682());
        send(player, DailyBountyMod.getConfig(), message);
    }

    private static void send(class_3222 player, BountyConfig config, String message) {
        ServerPlayNetworking.send(player, new EditorDataPayload(snapshot(config), message));
    }

    /**
     * Keeps the client's order; a repeated pool name replaces the earlier pool. The first pool
     * whose rewards fail RewardService.canGrant aborts the whole save.
     */
    private static Map<String, RewardPoolDefinition> pools(List<RewardPoolEntry> entries) {
        Map<String, RewardPoolDefinition> pools = new LinkedHashMap<>();
        for (RewardPoolEntry entry : entries) {
            List<RewardDefinition> rewards = entry.rewards().stream().map(RewardEntry::toDefinition).toList();
            if (!RewardService.canGrant(rewards)) {
                throw new IllegalArgumentException("奖励池 " + entry.name() + " 的奖励无效");
            }
            pools.put(entry.name(), new RewardPoolDefinition(rewards));
        }
        return pools;
    }

    private static List<TaskDefinition> tasks(List<TaskEntry> entries, Set<String> poolNames, Set<String> ids) {
        List<TaskDefinition> tasks = new ArrayList<>();
        for (TaskEntry entry : entries) {
            String id = entry.id();
            // Ids must be non-empty and use only lowercase letters, digits, underscore, hyphen and
            // dot; ids.add returns false for an id already seen, which marks a duplicate.
            if (!id.matches("[a-z0-9_\\-.]+") || !ids.add(id)) {
                throw new IllegalArgumentException("任务ID 无效或重复：" + id);
            }
            TaskDefinition task = new TaskDefinition();
            task.id = id;
            task.title = entry.title();
            task.description = entry.description();
            task.target = entry.target();
            task.amount = entry.amount();
            // A blank pool name is stored as null.
            task.rewardPool = entry.rewardPool().isBlank() ? null : entry.rewardPool();
            try {
                // Enum valueOf throws IllegalArgumentException for unknown names, and
                // Integer.valueOf throws NumberFormatException, a subclass, for bad reputation
                // text. The catch below turns both into one message.
                task.type = TaskType.valueOf(entry.type().toUpperCase(Locale.ROOT));
                // A blank category is inferred from the type and marked as not explicit.
                task.categoryExplicit = !entry.category().isBlank();
                task.category = task.categoryExplicit ? TaskCategory.valueOf(entry.category().toUpperCase(Locale.ROOT))
                        : TaskCategory.infer(task.type);
                task.reputation = entry.reputation().isBlank() ? null : Integer.valueOf(entry.reputation().trim());
            } catch (IllegalArgumentException exception) {
                throw new IllegalArgumentException("任务 " + id + " 的类型、分类或声望无效");
            }
            if (task.amount <= 0) {
                throw new IllegalArgumentException("任务 " + id + " 的目标数量必须大于 0");
            }
            // Direct rewards take the place of a pool; without them the pool name must exist, so a
            // blank pool fails unless a pool with an empty name was sent.
            if (entry.hasDirectRewards()) {
                task.rewards = new ArrayList<>(entry.directRewards().stream().map(RewardEntry::toDefinition).toList());
                if (!RewardService.canGrant(task.rewards)) {
                    throw new IllegalArgumentException("任务 " + id + " 的直接奖励无效");
                }
            } else if (!poolNames.contains(entry.rewardPool())) {
                throw new IllegalArgumentException("任务 " + id + " 的奖励池不存在：" + entry.rewardPool());
            }
            tasks.add(task);
        }
        return tasks;
    }

    private static BountyEditorSnapshot snapshot(BountyConfig config) {
        boolean editable = config.isEditable();
        // Root pools overlaid by the active profile's pools. A profile pool with a root pool's
        // name replaces it but keeps the root pool's position, because putAll on an existing key
        // does not change LinkedHashMap order.
        Map<String, RewardPoolDefinition> effective = new LinkedHashMap<>(config.getRewardPools());
        effective.putAll(config.getActiveProfilePools());
        List<RewardPoolEntry> effectiveEntries = new ArrayList<>();
        // An entry is labelled "profile" whenever its name is in the active profile, which also
        // covers overridden root pools.
        effective.forEach((name, pool) -> effectiveEntries.add(poolEntry(name, pool,
                config.getActiveProfilePools().containsKey(name) ? "profile" : "root", editable)));
        return new BountyEditorSnapshot(
                config.getConfigPath().toString(),
                config.getSchemaVersion(),
                config.getMode(),
                config.getRewardProfile(),
                editable,
                config.getWarnings(),
                List.copyOf(effective.keySet()),
                effectiveEntries,
                config.getRewardPools().entrySet().stream().map(e -> poolEntry(e.getKey(), e.getValue(), "root", editable)).toList(),
                config.getActiveProfilePools().entrySet().stream().map(e -> poolEntry(e.getKey(), e.getValue(), "profile", editable)).toList(),
                choices(class_7923.field_41177, type -> type.method_5897()),
                choices(class_7923.field_41175, block -> block.method_9518()),
                choices(class_7923.field_41178, item -> item.method_63680()),
                config.getBiomeIds().stream().map(id -> new TargetChoice(id,
                        class_2561.method_43471("biome." + id.replace(':', '.')).getString(),
                        class_2960.method_60654(id).method_12836())).toList(),
                config.getDailyTasks().stream().map(BountyEditorNetworking::taskEntry).toList(),
                config.getWeeklyTasks().stream().map(BountyEditorNetworking::taskEntry).toList());
    }

    /**
     * One choice per registry id, with the display name from the given function and the id's
     * namespace.
     */
    private static <T> List<TargetChoice> choices(class_2378<T> registry, Function<T, class_2561> name) {
        return registry.method_10235().stream().map(id -> new TargetChoice(id.toString(),
                name.apply(registry.method_63535(id)).getString(), id.method_12836())).toList();
    }

    private static RewardPoolEntry poolEntry(String name, RewardPoolDefinition pool, String source, boolean editable) {
        return new RewardPoolEntry(name, rewardEntries(pool.rewards), source, editable);
    }

    /**
     * A null reward list becomes empty. XP rewards carry their amount in the last field; item
     * rewards carry item id and count. Missing numbers become 0.
     */
    private static List<RewardEntry> rewardEntries(List<RewardDefinition> rewards) {
        return rewards == null ? List.of() : rewards.stream().map(reward -> reward.type == RewardDefinition.RewardType.XP
                ? new RewardEntry("xp", "", 0, reward.amount == null ? 0 : reward.amount)
                : new RewardEntry("item", reward.item, reward.count == null ? 0 : reward.count, 0)).toList();
    }

    /**
     * Null category and null reputation become empty strings, which tasks() on save reads back as
     * inferred category and no reputation.
     */
    private static TaskEntry taskEntry(TaskDefinition task) {
        return new TaskEntry(task.id, task.title, task.description, task.type.name().toLowerCase(Locale.ROOT),
                task.category == null ? "" : task.category.name().toLowerCase(Locale.ROOT), task.target, task.amount,
                task.rewardPool, task.reputation == null ? "" : task.reputation.toString(), rewardEntries(task.rewards));
    }

    /**
     * Writes the element count first so readList knows how many elements follow.
     */
    private static <T> void writeList(class_2540 buffer, List<T> values, BiConsumer<T, class_2540> writer) {
        buffer.method_10804(values.size());
        values.forEach(value -> writer.accept(value, buffer));
    }

    private static <T> List<T> readList(class_2540 buffer, Function<class_2540, T> reader) {
        List<T> values = new ArrayList<>();
        // Reads the count, then that many elements; a zero or negative count yields an empty list.
        for (int count = buffer.method_10816(); count > 0; count--) {
            values.add(reader.apply(buffer));
        }
        return values;
    }

    /**
     * The message is capped at 4096 characters on both write and read.
     */
    public record EditorDataPayload(BountyEditorSnapshot snapshot, String message) implements class_8710 {
        public static final class_8710.class_9154<EditorDataPayload> ID =
                new class_8710.class_9154<>(class_2960.method_60655("daily_bounty", "editor_data"));
        public static final class_9139<class_9129, EditorDataPayload> CODEC =
                class_8710.method_56484((payload, buffer) -> {
                    payload.snapshot().write(buffer);
                    buffer.method_10788(payload.message(), 4096);
                }, buffer -> new EditorDataPayload(BountyEditorSnapshot.read(buffer), buffer.method_10800(4096)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * The decoder must read the fields in the order the encoder writes them. Java evaluates
     * constructor arguments left to right, so the readList calls consume daily, weekly, root and
     * profile lists and then the profile name.
     */
    public record SavePayload(List<TaskEntry> dailyTasks, List<TaskEntry> weeklyTasks, List<RewardPoolEntry> rootRewardPools,
                              List<RewardPoolEntry> profileRewardPools, String rewardProfile) implements class_8710 {
        public static final class_8710.class_9154<SavePayload> ID =
                new class_8710.class_9154<>(class_2960.method_60655("daily_bounty", "editor_save"));
        public static final class_9139<class_9129, SavePayload> CODEC =
                class_8710.method_56484((payload, buffer) -> {
                    writeList(buffer, payload.dailyTasks(), TaskEntry::write);
                    writeList(buffer, payload.weeklyTasks(), TaskEntry::write);
                    writeList(buffer, payload.rootRewardPools(), RewardPoolEntry::write);
                    writeList(buffer, payload.profileRewardPools(), RewardPoolEntry::write);
                    buffer.method_10788(payload.rewardProfile(), 4096);
                }, buffer -> new SavePayload(readList(buffer, TaskEntry::read), readList(buffer, TaskEntry::read),
                        readList(buffer, RewardPoolEntry::read), readList(buffer, RewardPoolEntry::read), buffer.method_10800(4096)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Carries no data; receiving it simply resends the editor data to the sender.
     */
    public record RefreshPayload() implements class_8710 {
        public static final class_8710.class_9154<RefreshPayload> ID =
                new class_8710.class_9154<>(class_2960.method_60655("daily_bounty", "editor_refresh"));
        public static final class_9139<class_9129, RefreshPayload> CODEC =
                class_8710.method_56484((payload, buffer) -> { }, buffer -> new RefreshPayload());

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}
