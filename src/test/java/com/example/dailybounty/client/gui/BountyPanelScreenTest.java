/*
 * Drives the bounty panel screen through the shared console, on the GUI config of two daily tasks
 * and one weekly task, so every player sees all three. Each test joins a player of its own name
 * and prints the open screen as text. It then clicks buttons by the label found in that text. All
 * tests share one server, started once in the class's temp directory.
 */
package com.example.dailybounty.client.gui;

import static com.example.dailybounty.TestConsole.click;
import static com.example.dailybounty.TestConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dailybounty.TestConsole;

import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BountyPanelScreenTest {
    @TempDir
    static Path run;

    @BeforeAll
    static void start() throws Exception {
        TestConsole.start(run, TestConsole.GUI_CONFIG);
    }

    @Test
    void theManualOpensThePanelAndClaimShowsTheTaskClaimed() {
        run("join Alice");
        run("kill minecraft:zombie");
        // Using the item is what opens the panel; the first assertion checks that the printed
        // screen is a BountyPanelScreen.
        run("use");
        String screen = run("screen");
        assertTrue(screen.startsWith("screen BountyPanelScreen"), screen);
        // The single zombie kill completes the one-zombie task. The screen therefore counts one
        // claimable task and shows 1/1 with the iron ingot reward.
        assertTrue(screen.contains("Alice · 新手悬赏者") && screen.contains("可领取：1") && screen.contains("上交纸张")
                && screen.contains("1/1  可领取") && screen.contains("奖励：minecraft:iron_ingot×2"), screen);
        assertTrue(click(screen, "领取").contains("[Alice] [每日悬赏] 已领取 清理僵尸"));
        screen = run("screen");
        assertTrue(screen.contains("1/1  已领取") && screen.contains("声望：10") && screen.contains("可领取：0"), screen);
        // The anchored multiline pattern matches only a printed button line of the form x,y label.
        // The claimed status text, which contains the same word, does not match it.
        assertFalse(Pattern.compile("(?m)^\\d+,\\d+ 领取$").matcher(screen).find(), screen);
    }

    @Test
    void aNewSnapshotKeepsTheOpenTab() {
        run("join Carol");
        run("/bounty gui");
        // Switching to the weekly tab first lets the next checks show that the screen rebuilt
        // after the notify toggle stays on that tab and does not fall back to daily.
        click(run("screen"), "每周悬赏");
        assertTrue(click(run("screen"), "关闭提醒").contains("已关闭悬赏提醒"));
        String screen = run("screen");
        assertTrue(screen.contains("钓鱼周") && !screen.contains("清理僵尸") && screen.contains("开启提醒"), screen);
        run("key 256");
        assertTrue(run("screen").contains("no screen open"));
    }

    @Test
    void theManualHasItsTooltipAndStandsInTheToolsTab() {
        run("join Dora");
        // The tooltip must match line for line, including the newline after its last line.
        assertEquals("""
                悬赏手册
                右键打开悬赏面板，查看每日与每周任务
                完成任务后在面板中点击“领取”获得奖励和声望
                /bounty gui 打开面板，/bounty board 在聊天栏查看任务
                /bounty claim <任务ID> 领取单个，/bounty claimall 领取全部
                /bounty notify on|off 开关进度提醒
                """, run("tooltip daily_bounty:bounty_manual"));
        // The tools tab must list the manual as its only entry, with count 1.
        assertEquals("daily_bounty:bounty_manual x1\n", run("tab tools"));
    }
}
