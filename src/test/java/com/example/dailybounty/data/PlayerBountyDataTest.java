package com.example.dailybounty.data;

import static com.example.dailybounty.TestConsole.run;
import static com.example.dailybounty.TestConsole.server;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dailybounty.DailyBountyMod;
import com.example.dailybounty.TestConsole;
import com.example.dailybounty.config.BountyConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerBountyDataTest {
    @TempDir
    static Path run;
    private static BountyConfig config;

    @BeforeAll
    static void start() throws Exception {
        TestConsole.start(run, null);
        config = DailyBountyMod.getConfig();
    }

    @Test
    void sameSeedSameSelectionAndRerollKeepsTheOtherPeriod() {
        PlayerBountyData first = new PlayerBountyData(UUID.randomUUID());
        PlayerBountyData second = new PlayerBountyData(first.getPlayerId());
        assertTrue(first.refreshAndReconcile(config, 5000, 42));
        second.refreshAndReconcile(config, 5000, 42);
        assertEquals(first.getDailyTaskIds(), second.getDailyTaskIds());
        assertEquals(first.getWeeklyTaskIds(), second.getWeeklyTaskIds());
        assertEquals(5, first.getDailyTaskIds().size());
        assertFalse(first.refreshAndReconcile(config, 6000, 42));

        first.reroll(config, 42, true, false);
        assertEquals(second.getWeeklyTaskIds(), first.getWeeklyTaskIds());
        assertNotEquals(second.getDailyTaskIds(), first.getDailyTaskIds());
    }

    @Test
    void aNewDayReplacesTheDailyTasksAndKeepsTheWeeklyOnes() {
        PlayerBountyData data = new PlayerBountyData(UUID.randomUUID());
        data.refreshAndReconcile(config, 24000 * 8, 1);
        String dailyId = data.getDailyTaskIds().get(0);
        String weeklyId = data.getWeeklyTaskIds().get(0);
        data.findProgress(dailyId).add(1, 100);
        data.findProgress(weeklyId).add(1, 100);

        assertTrue(data.refreshAndReconcile(config, 24000 * 9, 1));
        assertEquals("day-9", data.getLastDailyDate());
        assertEquals("week-1", data.getLastWeeklyKey());
        assertEquals(1, data.findProgress(weeklyId).getProgress());
        assertEquals(0, data.findProgress(data.getDailyTaskIds().get(0)).getProgress());
    }

    @Test
    void aTaskRemovedFromTheConfigIsDroppedAndRefilled() throws Exception {
        PlayerBountyData data = new PlayerBountyData(UUID.randomUUID());
        data.refreshAndReconcile(config, 0, 7);
        List<String> before = data.getDailyTaskIds();
        String removed = before.get(0);
        Path file = config.getConfigPath();
        String original = Files.readString(file);
        Files.writeString(file, original.replaceFirst("\\{\"id\": \"" + removed + "\"[^\\n]*\\n", ""));
        BountyConfig edited = BountyConfig.load();
        Files.writeString(file, original);

        assertTrue(data.refreshAndReconcile(edited, 0, 7));
        assertEquals(5, data.getDailyTaskIds().size());
        assertFalse(data.getDailyTaskIds().contains(removed));
        assertTrue(data.getDailyTaskIds().containsAll(before.subList(1, 5)));
        assertEquals(null, data.findProgress(removed));
    }

    @Test
    void everyFieldSurvivesARestart() {
        run("join nina");
        BountyStateManager state = BountyStateManager.get(server());
        UUID id = server().method_3760().method_14566("nina").method_5667();
        PlayerBountyData data = state.getPlayer(id);
        data.reroll(config, 3, true, false);
        String taskId = data.getDailyTaskIds().get(1);
        data.findProgress(taskId).add(2, 100);
        data.findProgress(taskId).setLastNotifiedMilestone(25);
        data.recordClaim(new ClaimHistoryEntry(99, "x", "X", "weekly", "fishing", "challenge", 75, "钻石×1", "default", "all", "week-0"), true);
        data.setBountyNotifyEnabled(false);
        data.markClaimableReminder(1234);
        state.method_80();
        run("restart");

        PlayerBountyData read = BountyStateManager.get(server()).getPlayer(id);
        assertEquals("nina", read.getLastKnownPlayerName());
        assertEquals(data.getDailyTaskIds(), read.getDailyTaskIds());
        assertEquals(data.getWeeklyTaskIds(), read.getWeeklyTaskIds());
        assertEquals("day-0", read.getLastDailyDate());
        assertEquals(2, read.findProgress(taskId).getProgress());
        assertEquals(25, read.findProgress(taskId).getLastNotifiedMilestone());
        assertEquals(75, read.getReputationTotal());
        assertEquals(List.of(1L, 0L, 1L, 1L), List.of(read.getTotalCompleted(), read.getDailyCompletedTotal(),
                read.getWeeklyCompletedTotal(), read.getChallengeCompletedTotal()));
        assertEquals(Map.of("challenge", 1L), read.getCategoryCompletionCounts());
        assertEquals(data.getClaimHistory(), read.getClaimHistory());
        assertFalse(read.isBountyNotifyEnabled());
        assertEquals(1234, read.getLastClaimableReminderMillis());
        assertEquals("week-0", read.getLastNotifiedWeeklyCycleKey());
        assertTrue(read.isBountyManualGranted() && read.isWelcomeShown());
        // The reroll count was kept: the next reroll picks the same tasks on both
        data.reroll(config, 3, true, false);
        read.reroll(config, 3, true, false);
        assertEquals(data.getDailyTaskIds(), read.getDailyTaskIds());
    }
}
