/*
 * Tests the chest-style bounty menu that a player joined with vanilla opens by using the item, on
 * the GUI config of two daily tasks and one weekly task. Menu slots print as lines of the form "n:
 * item x1 title". slotOf finds a task's slot by its icon and title, so the clicks follow the
 * layout instead of fixed numbers. The checks cover a click claiming or submitting, the bottom-row
 * slots claiming all and toggling notifications, and no item leaving the menu for the inventory.
 */
package com.example.dailybounty.gui;

import static com.example.dailybounty.TestConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dailybounty.TestConsole;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BountyMenuScreenHandlerTest {
    @TempDir
    static Path run;

    @BeforeAll
    static void start() throws Exception {
        TestConsole.start(run, TestConsole.GUI_CONFIG);
    }

    private static String slotOf(String menu, String item, String title) {
        // item and title go into the regex unescaped, which holds for the plain ids and titles
        // used here. An unmatched line fails with the whole menu printed.
        Matcher m = Pattern.compile("(?m)^(\\d+): " + item + " x1 " + title + "$").matcher(menu);
        assertTrue(m.find(), menu);
        return m.group(1);
    }

    @Test
    void aClickOnACompletedTaskClaimsItAndNoItemCanBeTaken() {
        run("join Bob vanilla");
        run("kill minecraft:zombie");
        run("use");
        String menu = run("menu");
        assertTrue(menu.startsWith("menu 每日悬赏") && menu.contains("    进度：0/2") && menu.contains("    目标：成功钓鱼 3 次"), menu);
        // The completed zombie task shows an emerald icon. After the claim, the same slot shows
        // gray dye.
        String slot = slotOf(menu, "minecraft:emerald", "清理僵尸");
        String claimed = run("slot " + slot);
        assertTrue(claimed.contains("[Bob] [每日悬赏] 已领取 清理僵尸"), claimed);
        assertTrue(claimed.endsWith("\nslot " + slot + " minecraft:gray_dye x1\n"), claimed);
        assertTrue(run("menu").contains("    状态：已领取"));
        // Clicking slot 27 only prints its paper back. The inventory check below shows that
        // neither that paper nor the gray dye was taken.
        assertEquals("slot 27 minecraft:paper x1\n", run("slot 27"));
        String inv = run("inv");
        assertTrue(inv.contains("minecraft:iron_ingot x2") && !inv.contains("gray_dye") && !inv.contains("paper"), inv);
    }

    @Test
    void aClickOnASubmitTaskSubmitsAndTheBottomRowClaimsAllAndToggles() {
        run("join Dan vanilla");
        run("give minecraft:paper 3");
        run("kill minecraft:zombie");
        run("use");
        String slot = slotOf(run("menu"), "minecraft:paper", "上交纸张");
        // Submitting takes two of Dan's three papers and completes the task, so the same slot now
        // shows an emerald.
        assertTrue(run("slot " + slot).contains("[Dan] [每日悬赏] 已提交 minecraft:paper ×2"));
        assertEquals(slot, slotOf(run("menu"), "minecraft:emerald", "上交纸张"));
        // Slot 47 claims both completed daily tasks at once: two tasks and reputation +20.
        assertTrue(run("slot 47").contains("[Dan] [每日悬赏] 共领取 2 个悬赏，声望 +20。"));
        // Split with limit -1 on the claimed status text gives three parts for its two
        // occurrences.
        assertEquals(3, run("menu").split("状态：已领取", -1).length);
        assertTrue(run("slot 49").contains("已关闭悬赏提醒"));
        assertTrue(run("menu").contains("49: minecraft:barrier x1 进度提醒：关闭"));
    }
}
