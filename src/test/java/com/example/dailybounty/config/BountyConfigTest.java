/*
 * Tests BountyConfig loading: writing the bundled default when no file exists, falling back when
 * the file is broken, the warning for each kind of fault, and skipping bad entries on reload. The
 * server starts with no config, so the mod writes the default file. That text is kept in written
 * so a test can restore it. Warnings arrive in two stages: load() reports faults it can find from
 * the file alone, and bindRuntimeRegistries then appends target checks against the server's
 * registries. Some tests call load() directly on the same file the running server uses.
 */
package com.example.dailybounty.config;

import static com.example.dailybounty.TestConsole.run;
import static com.example.dailybounty.TestConsole.server;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dailybounty.DailyBountyMod;
import com.example.dailybounty.TestConsole;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BountyConfigTest {
    @TempDir
    static Path run;
    private static Path file;
    private static String written;

    @BeforeAll
    static void start() throws IOException {
        // A null config leaves the file absent, so starting the mod writes the bundled default
        // there; it is read back next.
        TestConsole.start(run, null);
        file = run.resolve("config/daily_bounty.json");
        written = Files.readString(file);
    }

    @Test
    void loadingWritesTheDefaultAndResolvesAPoolOverride() throws IOException {
        BountyConfig config = DailyBountyMod.getConfig();
        // The written file must equal the classpath resource exactly, with both read as UTF-8
        // text.
        String bundled = new String(BountyConfig.class.getResourceAsStream("/daily_bounty_default.json").readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(bundled, written);
        // Bound to the server's registries at start: every default target exists
        assertEquals(List.of(), config.getWarnings());
        assertTrue(config.getBiomeIds().contains("minecraft:plains"));
        // Profile "default" overrides the root pool daily_basic; daily_good comes from the root; craft_paper has its own rewards
        assertSame(config.getActiveProfilePools().get("daily_basic").rewards, config.resolveRewards(config.findTask("kill_zombies")));
        // assertSame checks identity, not equality. resolveRewards must return the pool's own list
        // object for a task that names a pool.
        assertSame(config.getRewardPools().get("daily_good").rewards, config.resolveRewards(config.findTask("kill_creepers")));
        TaskDefinition paper = config.findTask("craft_paper");
        // A task with inline rewards resolves to that same list object.
        assertSame(paper.rewards, config.resolveRewards(paper));
    }

    @Test
    void aBrokenFileFallsBackToTheBundledDefaultAndStaysAsItIs() throws IOException {
        Files.writeString(file, "{ \"dailyTasks\": [");
        BountyConfig config = BountyConfig.load();
        assertEquals("{ \"dailyTasks\": [", Files.readString(file));
        assertEquals(1, config.getWarnings().size());
        assertTrue(config.getWarnings().get(0).contains("内置默认配置"), config.getWarnings().get(0));
        // Nineteen is the daily task count of the bundled default, which shows the fallback loaded
        // it.
        assertEquals(19, config.getDailyTasks().size());
        // Read-only: an editor save would write the default over the user's file
        assertFalse(config.isEditable());
    }

    @Test
    void eachFaultGivesItsWarning() throws IOException {
        // Each task carries one fault: an unknown entity, a stone harvest target, an undefined
        // pool named none, an unknown item tag, an unknown biome, and id a reused in the weekly
        // list. The file also has the old schema version 2 and a missing reward profile.
        Files.writeString(file, """
                {"schemaVersion": 2, "rewardProfile": "missing",
                 "rewardPools": {"p": {"rewards": [{"type": "xp", "amount": 5}]}},
                 "dailyTasks": [
                  {"id": "a", "type": "kill_entity", "target": "minecraft:dragon", "amount": 1, "rewardPool": "p"},
                  {"id": "b", "type": "harvest_crop", "category": "challenge", "target": "minecraft:stone", "amount": 1, "rewardPool": "p"},
                  {"id": "c", "type": "mine_block", "target": "minecraft:gold_block", "amount": 1, "rewardPool": "none"},
                  {"id": "d", "type": "craft_item", "target": "#minecraft:nothing", "amount": 1, "rewardPool": "p"},
                  {"id": "e", "type": "explore_biome", "target": "minecraft:the_moon", "amount": 1, "rewardPool": "p"}],
                 "weeklyTasks": [{"id": "a", "type": "fishing", "amount": 1, "rewardPool": "p"}]}""");
        BountyConfig config = BountyConfig.load();
        // This faulty file is also reported as not editable.
        assertFalse(config.isEditable());
        // Before binding, only the five faults that need no registries are reported, and in this
        // order.
        assertWarnings(config, "配置版本 2 低于", "奖励方案 missing 不存在", "收获任务 b 的目标 minecraft:stone", "任务 c 的奖励无法发放", "任务 id 重复：a");

        // Binding to the running server's registries appends the four unknown-target warnings
        // after the first five, so the order of both stages is checked.
        config.bindRuntimeRegistries(server().method_30611());
        assertWarnings(config, "配置版本 2 低于", "奖励方案 missing 不存在", "收获任务 b 的目标 minecraft:stone", "任务 c 的奖励无法发放", "任务 id 重复：a",
                "a 的目标 minecraft:dragon 不在实体", "c 的目标 minecraft:gold_block 不在方块", "d 的目标 #minecraft:nothing 不在物品",
                "e 的目标 minecraft:the_moon 不在生物群系");
    }

    @Test
    void aTaskWithoutIdAndASlotOfNoKnownCategoryAreSkipped() throws IOException {
        // Category mode is used with a misspelled slot category, combatt, so that slot is dropped,
        // and the task without an id is dropped too. With dailyCount 2 and only stone and zombie
        // left, the board still shows both.
        String reloaded = TestConsole.reload("""
                {"schemaVersion": 3, "mode": "category",
                 "selection": {"dailyCount": 2, "weeklyCount": 0, "dailySlots": [{"category": "combatt", "count": 1}, {"category": "mining", "count": 1}]},
                 "rewardPools": {"p": {"rewards": [{"type": "xp", "amount": 5}]}},
                 "dailyTasks": [{"title": "无ID", "type": "mine_block", "target": "minecraft:stone", "amount": 3, "rewardPool": "p"},
                  {"id": "stone", "title": "石头", "type": "mine_block", "target": "minecraft:stone", "amount": 3, "rewardPool": "p"},
                  {"id": "zombie", "title": "僵尸", "type": "kill_entity", "target": "minecraft:zombie", "amount": 3, "rewardPool": "p"}]}""");
        assertTrue(reloaded.contains("配置警告 2 条"), reloaded);
        assertEquals(List.of("任务 无ID 没有 id，已忽略。", "抽取槽位的分类无效，已忽略该槽位。"), DailyBountyMod.getConfig().getWarnings());
        run("join Ivy");
        String board = run("/bounty board");
        // The board is captured before the default is restored, and the restore comes before the
        // assertion, so later tests run on the default even if the check fails.
        TestConsole.reload(written);
        assertTrue(board.contains("石头 (stone) - 0/3") && board.contains("僵尸 (zombie) - 0/3"), board);
    }

    /**
     * Matches warnings by position and substring. The count check prints every warning when it
     * fails.
     */
    private static void assertWarnings(BountyConfig config, String... parts) {
        assertEquals(parts.length, config.getWarnings().size(), String.join("\n", config.getWarnings()));
        for (int i = 0; i < parts.length; i++) {
            assertTrue(config.getWarnings().get(i).contains(parts[i]), config.getWarnings().get(i));
        }
    }
}
