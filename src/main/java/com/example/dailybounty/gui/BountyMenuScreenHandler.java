/*
 * Shows the bounty board as a 54-slot chest menu built from a BountyGuiSnapshot. Daily tasks fill
 * slots 0–26, weekly tasks fill 27–44, and the bottom row holds claim-all, notification toggle and
 * refresh buttons. The tasks array mirrors slot positions, so a click maps back to the entry shown
 * there. Each accepted click runs the matching TaskService action and then rebuilds the whole
 * inventory from a new snapshot, so the menu shows the state after the action.
 */
package com.example.dailybounty.gui;

import com.example.dailybounty.task.TaskService;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_7923;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/** Six-row chest menu of the bounty board for players whose client lacks the mod. */
public final class BountyMenuScreenHandler extends class_1707 {
    /**
     * Daily tasks use slots 0 to 26 and weekly tasks 27 to 44; the bottom row starts at 45 and the
     * buttons sit at 47, 49 and 51.
     */
    private static final int WEEKLY_START = 27;
    private static final int BUTTON_ROW = 45;
    private static final int CLAIM_ALL_SLOT = 47;
    private static final int NOTIFY_SLOT = 49;
    private static final int REFRESH_SLOT = 51;

    private final class_1277 inventory;
    private final class_3222 player;
    /**
     * Task shown in each slot, indexed by slot number; null for empty slots and buttons.
     */
    private final BountyGuiSnapshot.TaskEntry[] tasks = new BountyGuiSnapshot.TaskEntry[54];
    /**
     * Cached from the last snapshot so the toggle button can request the opposite setting.
     */
    private boolean notifyEnabled;

    public BountyMenuScreenHandler(int syncId, class_1661 playerInventory, class_3222 player) {
        this(syncId, playerInventory, player, new class_1277(54));
    }

    private BountyMenuScreenHandler(int syncId, class_1661 playerInventory, class_3222 player, class_1277 inventory) {
        // Six rows of nine match the 54-slot inventory built by the public constructor.
        super(class_3917.field_17327, syncId, playerInventory, inventory, 6);
        this.inventory = inventory;
        this.player = player;
        this.rebuild();
    }

    private void rebuild() {
        BountyGuiSnapshot snapshot = BountyGuiSnapshotBuilder.build(this.player);
        // Clears every slot and the task map before filling them, so tasks that disappeared since
        // the last build leave no stale item or click target.
        this.inventory.method_5448();
        Arrays.fill(this.tasks, null);
        this.notifyEnabled = snapshot.notifyEnabled();
        this.placeTasks(snapshot.dailyTasks(), 0, WEEKLY_START);
        this.placeTasks(snapshot.weeklyTasks(), WEEKLY_START, BUTTON_ROW);
        this.inventory.method_5447(CLAIM_ALL_SLOT, stack("minecraft:chest", "领取全部奖励",
                List.of("可领取：" + snapshot.claimable())));
        this.inventory.method_5447(NOTIFY_SLOT, stack(this.notifyEnabled ? "minecraft:bell" : "minecraft:barrier",
                "进度提醒：" + (this.notifyEnabled ? "开启" : "关闭"), List.of("点击切换")));
        this.inventory.method_5447(REFRESH_SLOT, stack("minecraft:clock", "刷新", List.of(
                "每日：" + snapshot.dailyCompleted() + "/" + snapshot.dailyTotal()
                        + "  每周：" + snapshot.weeklyCompleted() + "/" + snapshot.weeklyTotal())));
    }

    private void placeTasks(List<BountyGuiSnapshot.TaskEntry> entries, int start, int end) {
        // Stops at the end slot, so daily entries past the 27th and weekly entries past the 18th
        // are not shown.
        for (int i = 0; i < entries.size() && start + i < end; i++) {
            BountyGuiSnapshot.TaskEntry task = entries.get(i);
            // Claimed wins over completed: a claimed task shows gray dye, a completed but
            // unclaimed one an emerald, anything else paper.
            String item = task.claimed() ? "minecraft:gray_dye" : task.completed() ? "minecraft:emerald" : "minecraft:paper";
            // An empty hint produces no lore line, because stack filters out empty lines.
            String hint = task.claimable() ? "点击领取奖励" : isSubmit(task) ? "点击提交物品" : "";
            this.tasks[start + i] = task;
            this.inventory.method_5447(start + i, stack(item, task.title(), List.of(
                    ("weekly".equals(task.period()) ? "每周 · " : "每日 · ") + task.category() + " · " + task.typeName(),
                    "目标：" + task.goal(),
                    "进度：" + task.current() + "/" + task.amount(),
                    "状态：" + task.status(),
                    "奖励：" + task.rewardSummary() + "，声望 +" + task.reputation(),
                    hint)));
        }
    }

    private static boolean isSubmit(BountyGuiSnapshot.TaskEntry task) {
        // Only unfinished submit_item tasks accept a click to submit.
        return task.unfinished() && "submit_item".equals(task.typeKey());
    }

    private static class_1799 stack(String itemId, String name, List<String> lore) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(itemId)));
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(name));
        // Empty lines are filtered before conversion, so optional lore such as a blank hint leaves
        // no gap.
        stack.method_57379(class_9334.field_49632, new class_9290(lore.stream()
                .filter(line -> !line.isEmpty()).map(line -> (class_2561) class_2561.method_43470(line)).toList()));
        return stack;
    }

    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 clicker) {
        // Ignores every action type except one and any slot outside the 54 menu slots; returning
        // without calling super means the inherited click handling never runs.
        if (actionType != class_1713.field_7790 || slotIndex < 0 || slotIndex >= this.tasks.length) {
            return;
        }
        BountyGuiSnapshot.TaskEntry task = this.tasks[slotIndex];
        // Task entries are checked first; they never collide with the button slots, because tasks
        // are placed only below slot 45.
        if (task != null && task.claimable()) {
            TaskService.claim(this.player, task.id());
        } else if (task != null && isSubmit(task)) {
            TaskService.submit(this.player, task.id(), null);
        } else if (slotIndex == CLAIM_ALL_SLOT) {
            TaskService.claimAll(this.player);
        } else if (slotIndex == NOTIFY_SLOT) {
            TaskService.setNotifyEnabled(this.player, !this.notifyEnabled);
        }
        // Rebuilds after every click that passes the guard, even on an empty slot, which is how
        // the refresh button at slot 51 works without its own branch.
        this.rebuild();
    }

    @Override
    public class_1799 method_7601(class_1657 clicker, int slot) {
        // Shift-clicking always yields an empty stack, so nothing is moved out of the menu.
        return class_1799.field_8037;
    }
}
