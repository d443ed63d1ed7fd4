/*
 * Tests per-player bounty state on the bundled default config. It covers the first-join welcome
 * and manual, per-player category selection, classic-mode minimums, daily and weekly rollover,
 * dropping removed tasks, and persistence across a restart. The server starts without a config, so
 * the default is written and its text is kept in defaults. Tests that reload another config
 * restore the default afterwards, since all tests share one server. Boards are read as text, split
 * on the weekly heading, and scanned for ids in the form "(id) - ".
 */
package com.example.dailybounty.data;

import static com.example.dailybounty.TestConsole.reload;
import static com.example.dailybounty.TestConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dailybounty.TestConsole;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// On the bundled default config: category mode, five of 19 daily and two of seven weekly tasks
class PlayerBountyDataTest {
    @TempDir
    static Path run;
    private static String defaults;

    @BeforeAll
    static void start() throws Exception {
        TestConsole.start(run, null);
        defaults = Files.readString(run.resolve("config/daily_bounty.json"));
    }

    // The daily (index 0) or weekly (index 1) part of a /bounty board
    private static String section(String board, int index) {
        // Index 0 is the text before the weekly heading and index 1 is the text after it. A board
        // without the heading has only index 0.
        return board.split("每周悬赏：")[index];
    }

    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        // Only lowercase letters and underscores are matched. This covers the default ids, but not
        // ids that contain digits.
        Matcher m = Pattern.compile("\\(([a-z_]+)\\) - ").matcher(text);
        while (m.find()) {
            ids.add(m.group(1));
        }
        return ids;
    }

    @Test
    void theFirstJoinWelcomesOnceAndGivesOneManual() {
        assertTrue(run("join Ann").contains("[Ann] [每日悬赏] 已启用。推荐右键使用悬赏手册"));
        run("leave");
        // A second join after leaving must not repeat the welcome, and the inventory must still
        // hold one manual.
        assertFalse(run("join Ann").contains("已启用"));
        String inventory = run("inv");
        // With limit -1, split keeps trailing empty parts, so the part count minus one equals the
        // number of occurrences, even one at the very end.
        assertEquals(1, inventory.split("daily_bounty:bounty_manual", -1).length - 1, inventory);
    }

    @Test
    void categorySlotsFillEachPlayersOwnSelection() {
        Set<List<String>> selections = new HashSet<>();
        // Five players each get their own draw. Every board must hold the kill, mining and harvest
        // categories and the creeper weekly task, and seven ids in all: five daily and two weekly.
        for (int i = 0; i < 5; i++) {
            run("join Slot" + i);
            String board = run("/bounty board");
            String daily = section(board, 0);
            assertTrue(daily.contains("[击杀任务]") && daily.contains("[挖掘任务]") && daily.contains("[农业收获]"), board);
            assertTrue(section(board, 1).contains("(weekly_creeper_challenge)"), board);
            assertEquals(7, ids(board).size(), board);
            selections.add(ids(board));
        }
        // Two or more distinct selections among the five show that the draw is made per player.
        assertTrue(selections.size() > 1, selections.toString());
    }

    @Test
    void classicModeGivesTheMinimumKillAndMineTasks() throws Exception {
        StringBuilder others = new StringBuilder();
        // Six fishing fillers join the kill and mine tasks in a pool from which two are drawn.
        // Seeing both kill and mine on three boards therefore shows the minimums being applied.
        for (int i = 0; i < 6; i++) {
            others.append(",{\"id\": \"fish").append(i).append("\", \"title\": \"钓鱼\", \"type\": \"fishing\", \"amount\": 1, \"rewardPool\": \"p\"}");
        }
        assertTrue(reload("""
                {"schemaVersion": 3, "mode": "classic", "minimumKillTasks": 1, "minimumMineTasks": 1,
                 "selection": {"dailyCount": 2, "weeklyCount": 0}, "rewardPools": {"p": {"rewards": [{"type": "xp", "amount": 5}]}},
                 "dailyTasks": [{"id": "kill", "title": "僵尸", "type": "kill_entity", "target": "minecraft:zombie", "amount": 1, "rewardPool": "p"},
                  {"id": "mine", "title": "石头", "type": "mine_block", "target": "minecraft:stone", "amount": 1, "rewardPool": "p"}%s]}"""
                .formatted(others)).contains("配置已重新加载"));
        for (int i = 0; i < 3; i++) {
            run("join Classic" + i);
            String board = run("/bounty board");
            assertTrue(board.contains("(kill)") && board.contains("(mine)"), board);
        }
        // Restores the default config for the other tests on this server.
        reload(defaults);
    }

    @Test
    void aNewDayKeepsTheWeeklyTasksAndANewWeekReplacesThem() {
        run("join Cy");
        // One kill of each of four mobs moves some daily task to 1 and the weekly creeper task to
        // 1/15.
        for (String mob : List.of("zombie", "skeleton", "spider", "creeper")) {
            run("kill minecraft:" + mob);
        }
        String before = run("/bounty board");
        assertTrue(section(before, 0).contains(" - 1/") && before.contains("(weekly_creeper_challenge) - 1/15"), before);

        // 24000 ticks is one game day. The following ticks let the daily refresh happen and print
        // its message.
        run("time add 24000");
        assertTrue(run("tick 100").contains("[Cy] [每日悬赏] 新的每日悬赏已刷新。"));
        String nextDay = run("/bounty board");
        assertFalse(section(nextDay, 0).contains(" - 1/"), nextDay);
        // The weekly section must be identical text, progress included.
        assertEquals(section(before, 1), section(nextDay, 1));

        // Another 168000 ticks, seven game days, reaches a new week. Both lists refresh, and the
        // creeper task is back at 0.
        run("time add 168000");
        assertTrue(run("tick 100").contains("[Cy] [每日悬赏] 每日和每周悬赏已刷新。"));
        assertTrue(run("/bounty board").contains("(weekly_creeper_challenge) - 0/15"));
    }

    @Test
    void aTaskRemovedFromTheConfigIsDroppedAndTheRestKept() throws Exception {
        run("join Dee");
        List<String> kept = ids(section(run("/bounty board"), 0));
        // Not the last daily task, whose line has no comma to take away with it
        String removed = kept.remove(kept.get(0).equals("craft_paper") ? 1 : 0);
        // The regex deletes from the task's opening brace to the end of its line. This relies on
        // the default file listing one task per line, with its trailing comma.
        reload(defaults.replaceFirst("\\{\"id\": \"" + removed + "\"[^\\n]*\\n", ""));
        run("as Dee");
        List<String> after = ids(section(run("/bounty board"), 0));
        reload(defaults);
        // Five daily tasks remain: the four kept plus one drawn in place of the removed task.
        assertEquals(5, after.size(), after.toString());
        assertFalse(after.contains(removed));
        assertTrue(after.containsAll(kept), after.toString());
    }

    @Test
    void progressClaimsAndSettingsSurviveARestart() {
        run("join Fay");
        // Fay turns notifications off. Eve then joins and is the acting player for the kills and
        // the claim.
        run("/bounty notify off");
        run("join Eve");
        // Fifteen creeper kills reach the 15 goal of weekly_creeper_challenge, so it can be
        // claimed.
        for (int i = 0; i < 15; i++) {
            run("kill minecraft:creeper");
        }
        run("/bounty claim weekly_creeper_challenge");
        String board = run("/bounty board");
        assertTrue(board.contains("(weekly_creeper_challenge) - 15/15 - 已领取"), board);

        // The restart must not repeat the welcome. Eve's board, including the claim, must match
        // byte for byte afterwards.
        String restart = run("restart");
        assertFalse(restart.contains("已启用"), restart);
        run("as Eve");
        assertEquals(board, run("/bounty board"));
        String summaries = run("tick 60");
        // Eve's welcome-back summary shows reputation 80. Fay has notifications off, so no summary
        // line of hers appears.
        assertTrue(summaries.contains("[Eve] [每日悬赏] 欢迎回来，") && summaries.contains("（声望 80）"), summaries);
        assertFalse(summaries.contains("[Fay]"), summaries);
    }
}
