/*
 * Registers the /bounty command tree and routes each subcommand to the task, GUI, state or editor
 * services. Subcommands that need a player go through player(), which rejects other sources before
 * the action runs, while reload, reset, reroll and editor are also gated by the op predicate.
 * board prints a summary and one line per current task from data it reads or creates. reloadConfig
 * swaps the config and reconciles every stored player, and reload then saves the state. reset can
 * find offline players through their stored names, whereas reroll needs the target online.
 */
package com.example.dailybounty.command;

import com.example.dailybounty.DailyBountyMod;
import com.example.dailybounty.config.BountyConfig;
import com.example.dailybounty.config.TaskDefinition;
import com.example.dailybounty.data.BountyStateManager;
import com.example.dailybounty.data.PlayerBountyData;
import com.example.dailybounty.data.TaskProgress;
import com.example.dailybounty.gui.BountyGuiService;
import com.example.dailybounty.gui.BountyGuiSnapshotBuilder;
import com.example.dailybounty.item.DailyBountyItems;
import com.example.dailybounty.network.BountyEditorNetworking;
import com.example.dailybounty.task.TaskService;
import com.example.dailybounty.util.TextUtil;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class BountyCommand {
    private BountyCommand() {
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Gate for the admin subcommands: only sources that pass method_9259(2) can use them.
            Predicate<class_2168> op = source -> source.method_9259(2);
            // Submit passes null as the amount when none is typed, and the amount argument rejects
            // values below 1; reroll with no scope runs the same as reroll all.
            dispatcher.register(class_2170.method_9247("bounty")
                    .then(class_2170.method_9247("board").executes(player((ctx, player) -> board(player))))
                    .then(class_2170.method_9247("gui").executes(player((ctx, player) -> BountyGuiService.open(player))))
                    .then(class_2170.method_9247("claim").then(class_2170.method_9244("task", StringArgumentType.word())
                            .executes(player((ctx, player) -> TaskService.claim(player, StringArgumentType.getString(ctx, "task"))))))
                    .then(class_2170.method_9247("claimall").executes(player((ctx, player) -> TaskService.claimAll(player))))
                    .then(class_2170.method_9247("submit").then(class_2170.method_9244("task", StringArgumentType.word())
                            .executes(player((ctx, player) -> TaskService.submit(player, StringArgumentType.getString(ctx, "task"), null)))
                            .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                                    .executes(player((ctx, player) -> TaskService.submit(player, StringArgumentType.getString(ctx, "task"),
                                            IntegerArgumentType.getInteger(ctx, "amount")))))))
                    .then(class_2170.method_9247("notify")
                            .then(class_2170.method_9247("on").executes(player((ctx, player) -> TaskService.setNotifyEnabled(player, true))))
                            .then(class_2170.method_9247("off").executes(player((ctx, player) -> TaskService.setNotifyEnabled(player, false)))))
                    .then(class_2170.method_9247("reload").requires(op).executes(BountyCommand::reload))
                    .then(class_2170.method_9247("reset").requires(op)
                            .then(class_2170.method_9244("player", StringArgumentType.word()).executes(BountyCommand::reset)))
                    .then(class_2170.method_9247("reroll").requires(op).then(class_2170.method_9244("player", StringArgumentType.word())
                            .executes(ctx -> reroll(ctx, true, true))
                            .then(class_2170.method_9247("daily").executes(ctx -> reroll(ctx, true, false)))
                            .then(class_2170.method_9247("weekly").executes(ctx -> reroll(ctx, false, true)))
                            .then(class_2170.method_9247("all").executes(ctx -> reroll(ctx, true, true)))))
                    .then(class_2170.method_9247("editor").requires(op)
                            .executes(player((ctx, player) -> {
                                // The editor item is given only when checkEditor accepts the
                                // player; otherwise this branch prints nothing itself.
                                if (BountyEditorNetworking.checkEditor(player)) {
                                    DailyBountyItems.giveEditor(player);
                                    player.method_7353(TextUtil.success("已获得悬赏编辑器。"), false);
                                }
                            }))));
        });
    }

    /**
     * Wraps an action that needs a player: any other source gets an error and result 0, and
     * otherwise the action runs and the result is 1 whatever the action itself reported.
     */
    private static Command<class_2168> player(BiConsumer<CommandContext<class_2168>, class_3222> action) {
        return ctx -> {
            class_3222 player = ctx.getSource().method_44023();
            if (player == null) {
                ctx.getSource().method_9213(TextUtil.error("该命令只能由玩家执行。"));
                return 0;
            }
            action.accept(ctx, player);
            return 1;
        };
    }

    private static void board(class_3222 player) {
        BountyConfig config = DailyBountyMod.getConfig();
        // Creates the player's record if it is missing, so viewing the board also sets up their
        // data.
        PlayerBountyData data = BountyStateManager.get(player.method_5682()).getOrCreatePlayer(player, config);
        TaskService.BountySummary summary = TaskService.bountySummary(config, data);
        player.method_7353(TextUtil.info("每日 " + summary.dailyCompleted() + "/" + summary.dailyTotal() + "，每周 "
                + summary.weeklyCompleted() + "/" + summary.weeklyTotal() + "，可领取 " + summary.claimable()), false);
        boardSection(player, data, "每日悬赏：", TaskService.currentDailyTasks(config, data));
        boardSection(player, data, "每周悬赏：", TaskService.currentWeeklyTasks(config, data));
    }

    private static void boardSection(class_3222 player, PlayerBountyData data, String title, List<TaskDefinition> tasks) {
        player.method_7353(TextUtil.info(title), false);
        for (TaskDefinition task : tasks) {
            // A task with no progress record shows 0 and unclaimed.
            TaskProgress progress = data.findProgress(task.id);
            player.method_7353(TextUtil.taskLine(BountyGuiSnapshotBuilder.typeDisplayName(task.type), task.title, task.id,
                    progress == null ? 0 : progress.getProgress(), task.amount, progress != null && progress.isClaimed()), false);
        }
    }

    /** Loads the config file again, binds it to the server's registries, reconciles every player and says so; a file
     *  that can't be read keeps the running config and the players' tasks, and says why. */
    public static class_2561 reloadConfig(MinecraftServer server) {
        String failure = DailyBountyMod.reloadConfig();
        // After a failed read nothing is bound or reconciled, so players keep the tasks drawn from
        // the previous config.
        if (failure != null) {
            return TextUtil.error("配置重新加载失败：" + failure + "，继续使用当前配置，玩家的悬赏不变。");
        }
        BountyConfig config = DailyBountyMod.getConfig();
        // Bound before reconciling so registry checks and biome ids match this server, and the
        // warning count in the message includes registry warnings.
        config.bindRuntimeRegistries(server.method_30611());
        BountyStateManager state = BountyStateManager.get(server);
        // Counts players whose bounties changed out of all stored players, shown for example as
        // 3/10.
        int changed = state.refreshAndReconcileAllPlayers(server, config);
        return TextUtil.success("配置已重新加载：" + changed + "/" + state.getPlayerCount()
                + " 名玩家的悬赏有变化，配置警告 " + config.getWarnings().size() + " 条。");
    }

    private static int reload(CommandContext<class_2168> ctx) {
        MinecraftServer server = ctx.getSource().method_9211();
        class_2561 result = reloadConfig(server);
        // Runs after either outcome, so state reconciled by a successful reload reaches disk at
        // once.
        BountyStateManager.get(server).saveNow(server);
        ctx.getSource().method_9226(() -> result, true);
        return 1;
    }

    private static int reset(CommandContext<class_2168> ctx) {
        MinecraftServer server = ctx.getSource().method_9211();
        String name = StringArgumentType.getString(ctx, "player");
        BountyStateManager state = BountyStateManager.get(server);
        // An online player is matched first; otherwise the first stored record whose last known
        // name matches ignoring case is used, which lets offline players be reset.
        class_3222 online = server.method_3760().method_14566(name);
        UUID id = online != null ? online.method_5667() : state.getPlayers().stream()
                .filter(data -> name.equalsIgnoreCase(data.getLastKnownPlayerName()))
                .map(PlayerBountyData::getPlayerId).findFirst().orElse(null);
        if (id == null) {
            ctx.getSource().method_9213(TextUtil.error("找不到玩家：" + name));
            return 0;
        }
        state.resetPlayer(server, id, DailyBountyMod.getConfig());
        ctx.getSource().method_9226(() -> TextUtil.success("已重置 " + name + " 的悬赏记录。"), true);
        return 1;
    }

    private static int reroll(CommandContext<class_2168> ctx, boolean daily, boolean weekly) {
        String name = StringArgumentType.getString(ctx, "player");
        // Only online players can be rerolled, since rerollPlayer takes the player object.
        class_3222 target = ctx.getSource().method_9211().method_3760().method_14566(name);
        if (target == null) {
            ctx.getSource().method_9213(TextUtil.error("找不到在线玩家：" + name));
            return 0;
        }
        BountyStateManager.get(target.method_5682()).rerollPlayer(target, DailyBountyMod.getConfig(), daily, weekly);
        // The message names the scope: both flags give 全部, daily alone gives 每日, and weekly alone
        // gives 每周.
        ctx.getSource().method_9226(() -> TextUtil.success("已重新抽取 " + name + " 的"
                + (daily && weekly ? "全部" : daily ? "每日" : "每周") + "悬赏。"), true);
        return 1;
    }
}
