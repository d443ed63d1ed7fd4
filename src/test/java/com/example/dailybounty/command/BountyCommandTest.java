/*
 * Exercises the /bounty subcommands board, reset, reroll and reload through the shared console.
 * The config holds six daily kill tasks and two weekly fishing tasks, and each player draws two
 * daily tasks and one weekly task. Player data is read directly from BountyStateManager, so
 * assertions can check progress and drawn ids alongside the printed output. All tests share one
 * server, so each joins players of its own names. The two reload tests rewrite the config file
 * that the whole class reads.
 */
package com.example.dailybounty.command;

import static com.example.dailybounty.TestConsole.run;
import static com.example.dailybounty.TestConsole.server;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dailybounty.TestConsole;
import com.example.dailybounty.data.BountyStateManager;
import com.example.dailybounty.data.PlayerBountyData;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BountyCommandTest {
    @TempDir
    static Path run;

    // Two of six daily tasks, one of two weekly ones: a reroll picks among several
    @BeforeAll
    static void start() throws Exception {
        // Builds the six daily entries d1 to d6, each with amount 3 and pool p. A comma goes only
        // between entries, which keeps the JSON array valid.
        StringBuilder daily = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            daily.append(i > 1 ? "," : "").append("{\"id\": \"d").append(i).append("\", \"title\": \"僵尸任务").append(i)
                    .append("\", \"type\": \"kill_entity\", \"target\": \"minecraft:zombie\", \"amount\": 3, \"rewardPool\": \"p\"}");
        }
        TestConsole.start(run, """
                {"schemaVersion": 3, "mode": "classic", "selection": {"dailyCount": 2, "weeklyCount": 1},
                 "rewardPools": {"p": {"rewards": [{"type": "xp", "amount": 5}]}},
                 "dailyTasks": [%s],
                 "weeklyTasks": [{"id": "w1", "title": "钓鱼任务1", "type": "fishing", "amount": 5, "rewardPool": "p"},
                  {"id": "w2", "title": "钓鱼任务2", "type": "fishing", "amount": 5, "rewardPool": "p"}]}""".formatted(daily));
    }

    /**
     * The UUID is the name-based one built from "OfflinePlayer:" plus the name. Because of this,
     * no online player is needed, which lets the reset test read Bob's data after he leaves.
     */
    private static PlayerBountyData data(String name) {
        return BountyStateManager.get(server()).getPlayer(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void boardListsThePlayersTasks() {
        run("join Ann");
        run("kill minecraft:zombie");
        String board = run("/bounty board");
        assertTrue(board.contains("[Ann] [每日悬赏] 每日 0/2，每周 0/1，可领取 0"), board);
        // The drawn ids change from run to run, so the expected goal is derived from each id. A d
        // task has one zombie kill of 3 (1/3), and the weekly fishing task has none of 5 (0/5).
        for (String id : List.of(data("Ann").getDailyTaskIds().get(0), data("Ann").getWeeklyTaskIds().get(0))) {
            String goal = id.startsWith("d") ? "1/3" : "0/5";
            assertTrue(board.contains("(" + id + ") - " + goal + " - 进行中"), board);
        }
    }

    @Test
    void anOperatorResetsAPlayerWhoLeftAndOthersCannot() {
        run("join Bob");
        run("kill minecraft:zombie");
        run("leave Bob");
        run("join Eve");
        // Eve is not an operator. She gets the argument error text instead of the reset message,
        // and Bob's progress, checked below, stays at 1.
        assertTrue(run("/bounty reset Bob").startsWith("[Eve] Incorrect argument"));
        String task = data("Bob").getDailyTaskIds().get(0);
        assertEquals(1, data("Bob").findProgress(task).getProgress());
        run("join Oscar op");
        // The operator can reset Bob even though Bob has left. The first daily id is read again
        // afterwards, and its progress is 0.
        assertTrue(run("/bounty reset Bob").contains("已重置 Bob 的悬赏记录。"));
        assertEquals(0, data("Bob").findProgress(data("Bob").getDailyTaskIds().get(0)).getProgress());
        assertTrue(run("/bounty reset Nobody").contains("找不到玩家：Nobody"));
    }

    @Test
    void rerollDailyKeepsTheWeeklyTasks() {
        run("join Carl");
        // One catch followed by ticks gives the weekly fishing task progress 1, which must survive
        // the daily reroll.
        run("fish");
        run("tick 20");
        List<String> weekly = data("Carl").getWeeklyTaskIds();
        List<String> daily = data("Carl").getDailyTaskIds();
        run("join Olga op");
        // Up to ten rerolls are tried. With two of six tasks drawn, a reroll can land on the same
        // pair, so the loop stops as soon as the ids change.
        for (int i = 0; i < 10 && daily.equals(data("Carl").getDailyTaskIds()); i++) {
            assertTrue(run("/bounty reroll Carl daily").contains("已重新抽取 Carl 的每日悬赏。"));
        }
        assertNotEquals(daily, data("Carl").getDailyTaskIds());
        assertEquals(weekly, data("Carl").getWeeklyTaskIds());
        assertEquals(1, data("Carl").findProgress(weekly.get(0)).getProgress());
    }

    @Test
    void reloadPicksUpAnEditedConfigFile() throws Exception {
        run("join Dora");
        Path file = run.resolve("config/daily_bounty.json");
        // Every title in the file is renamed and then reloaded by an operator. This shows that an
        // already joined player's board picks up the new titles.
        Files.writeString(file, Files.readString(file).replace("僵尸任务", "新僵尸任务"));
        run("join Otto op");
        assertTrue(run("/bounty reload").contains("配置已重新加载："));
        run("as Dora");
        assertTrue(run("/bounty board").contains("新僵尸任务"));
    }

    @Test
    void aReloadOfAnUnreadableFileKeepsThePlayersTasks() throws Exception {
        run("join Fay");
        run("kill minecraft:zombie");
        String board = run("/bounty board");
        Path file = run.resolve("config/daily_bounty.json");
        String config = Files.readString(file);
        // A truncated JSON file is reloaded. The original text is written back at once, so the
        // other tests read a valid file again.
        String reloaded = TestConsole.reload("{ \"dailyTasks\": [");
        Files.writeString(file, config);
        assertTrue(reloaded.contains("配置重新加载失败：配置文件 ") && reloaded.contains("继续使用当前配置"), reloaded);
        run("as Fay");
        // Fay's board must be unchanged, zombie progress included, because the failed reload keeps
        // the current config.
        assertEquals(board, run("/bounty board"));
    }
}
