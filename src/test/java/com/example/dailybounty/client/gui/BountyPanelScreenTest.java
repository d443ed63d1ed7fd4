package com.example.dailybounty.client.gui;

import static com.example.dailybounty.TestConsole.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dailybounty.TestConsole;

import java.nio.file.Path;
import java.util.regex.Matcher;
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

    // Clicks the button whose label the printed screen shows at "x,y label"
    private static String click(String screen, String label) {
        Matcher m = Pattern.compile("(?m)^(\\d+),(\\d+) " + label + "$").matcher(screen);
        assertTrue(m.find(), screen);
        return run("click " + (Integer.parseInt(m.group(1)) + 2) + " " + (Integer.parseInt(m.group(2)) + 2));
    }

    @Test
    void theManualOpensThePanelAndClaimShowsTheTaskClaimed() {
        run("join Alice");
        run("kill minecraft:zombie");
        run("use");
        String screen = run("screen");
        assertTrue(screen.startsWith("screen BountyPanelScreen"), screen);
        assertTrue(screen.contains("Alice · 新手悬赏者") && screen.contains("可领取：1") && screen.contains("上交纸张")
                && screen.contains("1/1  可领取") && screen.contains("奖励：minecraft:iron_ingot×2"), screen);
        assertTrue(click(screen, "领取").contains("[Alice] [每日悬赏] 已领取 清理僵尸"));
        screen = run("screen");
        assertTrue(screen.contains("1/1  已领取") && screen.contains("声望：10") && screen.contains("可领取：0"), screen);
        assertFalse(Pattern.compile("(?m)^\\d+,\\d+ 领取$").matcher(screen).find(), screen);
    }

    @Test
    void aNewSnapshotKeepsTheOpenTab() {
        run("join Carol");
        run("use");
        click(run("screen"), "每周悬赏");
        assertTrue(click(run("screen"), "关闭提醒").contains("已关闭悬赏提醒"));
        String screen = run("screen");
        assertTrue(screen.contains("钓鱼周") && !screen.contains("清理僵尸") && screen.contains("开启提醒"), screen);
        run("key 256");
        assertTrue(run("screen").contains("no screen open"));
    }
}
