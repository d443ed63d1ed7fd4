/*
 * Tests how game events move task progress and how claims pay out. The config has nine daily tasks
 * of different types and one weekly fishing task, and every player draws all of them. Console
 * commands act out kills, crop harvests, submits, fishing, trades, biome visits, pickups and
 * crafts. The tests then check the printed messages and the player's PlayerBountyData, which is
 * fetched through getOrCreatePlayer with the current config. Submit and claim refusals, claimall,
 * login summaries, reminders and the notify setting are covered too.
 */
package com.example.dailybounty.task;

import static com.example.dailybounty.TestConsole.run;
import static com.example.dailybounty.TestConsole.server;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dailybounty.DailyBountyMod;
import com.example.dailybounty.TestConsole;
import com.example.dailybounty.data.BountyStateManager;
import com.example.dailybounty.data.ClaimHistoryEntry;
import com.example.dailybounty.data.PlayerBountyData;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaskServiceTest {
    @TempDir
    static Path run;

    // Nine daily tasks and one weekly, so every player gets all of them
    @BeforeAll
    static void start() throws Exception {
        // Only zombies has inline rewards, two diamonds and 10 xp. The others share pool p of 5
        // xp, which the reward messages and xp totals below rely on.
        TestConsole.start(run, """
                {"schemaVersion": 3, "mode": "classic", "selection": {"dailyCount": 9, "weeklyCount": 1},
                 "rewardPools": {"p": {"rewards": [{"type": "xp", "amount": 5}]}},
                 "dailyTasks": [
                  {"id": "zombies", "title": "清理僵尸", "type": "kill_entity", "target": "minecraft:zombie", "amount": 2,
                   "rewards": [{"type": "item", "item": "minecraft:diamond", "count": 2}, {"type": "xp", "amount": 10}]},
                  {"id": "wheat", "title": "麦田", "type": "harvest_crop", "target": "minecraft:wheat", "amount": 1, "rewardPool": "p"},
                  {"id": "cane", "title": "甘蔗", "type": "harvest_crop", "target": "minecraft:sugar_cane", "amount": 1, "rewardPool": "p"},
                  {"id": "bread", "title": "面包", "type": "submit_item", "target": "minecraft:bread", "amount": 3, "rewardPool": "p"},
                  {"id": "stone", "title": "石头", "type": "mine_block", "target": "minecraft:stone", "amount": 1, "rewardPool": "p"},
                  {"id": "trade", "title": "交易", "type": "villager_trade", "target": "any", "amount": 2, "rewardPool": "p"},
                  {"id": "forest", "title": "森林", "type": "explore_biome", "target": "minecraft:forest", "amount": 1, "rewardPool": "p"},
                  {"id": "bones", "title": "骨头", "type": "collect_item", "target": "minecraft:bone", "amount": 2, "rewardPool": "p"},
                  {"id": "planks", "title": "木板", "type": "craft_item", "target": "#minecraft:planks", "amount": 2, "rewardPool": "p"}],
                 "weeklyTasks": [{"id": "fish", "title": "钓鱼", "type": "fishing", "amount": 5, "rewardPool": "p"}]}""");
    }

    private static PlayerBountyData data(String name) {
        // Looks the player up by name on the running server and passes the current config to
        // getOrCreatePlayer.
        return BountyStateManager.get(server()).getOrCreatePlayer(server().method_3760().method_14566(name), DailyBountyMod.getConfig());
    }

    @Test
    void killingTheTargetCompletesAndClaimingPaysOut() {
        run("join alice");
        // A skeleton matches no task target, so the command prints nothing at all.
        assertEquals("", run("kill minecraft:skeleton"));
        // With amount 2, one kill is half the goal, so the milestone reads 50% (1/2).
        assertTrue(run("kill minecraft:zombie").contains("清理僵尸 已达 50%（1/2）"));
        assertTrue(run("kill minecraft:zombie").contains("任务完成：清理僵尸"));
        assertTrue(run("/bounty claim zombies").contains("已领取 清理僵尸 的奖励：minecraft:diamond x2，经验值 x10，声望 +10"));
        String inventory = run("inv");
        assertTrue(inventory.contains("minecraft:diamond x2") && inventory.contains("xp 10"), inventory);
        PlayerBountyData data = data("alice");
        assertEquals(10, data.getReputationTotal());
        ClaimHistoryEntry entry = data.getClaimHistory().get(0);
        // The history entry's fields are joined into one string. The category is combat although
        // the task names none, and the claim mode is single for /bounty claim.
        assertEquals("zombies daily kill_entity combat single day-0", String.join(" ", entry.taskId(), entry.period(),
                entry.taskType(), entry.category(), entry.claimMode(), entry.cycleKey()));
    }

    @Test
    void aHarvestCountsOnlyAMatureCropAndCaneAboveCane() {
        run("join bob");
        // Age 6 wheat and cane broken on dirt are not counted. Age 7 wheat and cane broken on cane
        // each complete their task.
        run("break minecraft:wheat age 6");
        run("break minecraft:sugar_cane on minecraft:dirt");
        assertEquals(0, data("bob").findProgress("wheat").getProgress() + data("bob").findProgress("cane").getProgress());
        assertTrue(run("break minecraft:wheat age 7").contains("任务完成：麦田"));
        assertTrue(run("break minecraft:sugar_cane on minecraft:sugar_cane").contains("任务完成：甘蔗"));
    }

    @Test
    void submitTakesOnlyWhatIsNeeded() {
        run("join carol");
        // With no bread, submit refuses. Given 5 bread, submit 1 reaches 1/3, and a bare submit
        // takes only the 2 still needed, leaving 2 bread.
        assertTrue(run("/bounty submit bread").contains("背包中没有可提交的 minecraft:bread"));
        run("give minecraft:bread 5");
        assertTrue(run("/bounty submit bread 1").contains("已提交 minecraft:bread ×1（1/3）"));
        assertTrue(run("/bounty submit bread").contains("任务完成：面包"));
        assertTrue(run("inv").contains("minecraft:bread x2"));
        // zombies is a kill task, so submit refuses it.
        assertTrue(run("/bounty submit zombies").contains("不是物品提交任务"));
    }

    @Test
    void claimRefusesAnUnfinishedAndAnAlreadyClaimedTask() {
        run("join dave");
        assertTrue(run("/bounty claim wheat").contains("该悬赏尚未完成：麦田（0/1）"));
        run("break minecraft:wheat age 7");
        run("/bounty claim wheat");
        assertTrue(run("/bounty claim wheat").contains("已经领取过了"));
        assertTrue(run("/bounty claim nothing").contains("当前没有这个悬赏：nothing"));
        // Only one claim went through: reputation 10 and one history entry. The refused claims
        // granted nothing.
        assertEquals(10, data("dave").getReputationTotal());
        assertEquals(1, data("dave").getClaimHistory().size());
    }

    @Test
    void eachGameEventMovesItsTaskAndTheLoginSummaryCountsThem() {
        run("join frank");
        // Each event meets its task's amount exactly: one stone, five fish, two trades, one forest
        // visit, two bones and two crafted planks, the spruce planks matching the
        // #minecraft:planks tag.
        run("break minecraft:stone");
        run("fish 5");
        run("trade 2");
        run("biome minecraft:forest");
        run("give minecraft:bone 2");
        run("craft minecraft:spruce_planks 2");
        // The login summary is printed during these ticks, after all the events.
        String ticks = run("tick 100");
        for (String id : new String[] {"stone", "fish", "trade", "forest", "bones", "planks"}) {
            assertTrue(data("frank").findProgress(id).isCompleted(), id);
        }
        assertTrue(ticks.contains("今日 4/9，本周 1/1，可领取 5 个。"), ticks);
    }

    @Test
    void notifyOffSilencesTheMilestonesAndTheLoginSummary() {
        run("join gina");
        assertTrue(run("/bounty notify off").contains("已关闭悬赏提醒"));
        // With notify off, even the halfway kill milestone prints nothing.
        assertEquals("", run("kill minecraft:zombie"));
        String ticks = run("tick 100");
        assertFalse(ticks.contains("[gina]"), ticks);
    }

    @Test
    void aFinishedTaskIsRemindedOnceWithinTheCooldown() {
        run("join hank");
        // These ticks run before the stone task is done, so the reminder that follows is for that
        // completion.
        run("tick 60");
        run("break minecraft:stone");
        assertTrue(run("tick 100").contains("[hank] [每日悬赏] 你有 1 个悬赏奖励可领取。 [领取全部] 或输入 /bounty claimall。"));
        // A second batch of 100 ticks prints nothing for hank, because the reminder is not
        // repeated within its cooldown.
        String again = run("tick 100");
        assertFalse(again.contains("[hank]"), again);
    }

    @Test
    void claimAllPaysEveryFinishedTaskOrSaysThereIsNone() {
        run("join erin");
        assertTrue(run("/bounty claimall").contains("当前没有可领取的悬赏奖励。"));
        run("kill minecraft:zombie");
        run("kill minecraft:zombie");
        run("break minecraft:stone");
        String claimed = run("/bounty claimall");
        // The stone reward is pool p's 5 xp plus reputation 10. Together with the zombie task's 10
        // xp, the inventory shows xp 15.
        assertTrue(claimed.contains("已领取 清理僵尸 的奖励") && claimed.contains("已领取 石头 的奖励：经验值 x5，声望 +10")
                && claimed.contains("共领取 2 个悬赏，声望 +20。"), claimed);
        String inventory = run("inv");
        assertTrue(inventory.contains("minecraft:diamond x2") && inventory.contains("xp 15"), inventory);
        String board = run("/bounty board");
        // Both tasks stay on the board, full and marked claimed.
        assertTrue(board.contains("(zombies) - 2/2 - 已领取") && board.contains("(stone) - 1/1 - 已领取"), board);
    }
}
