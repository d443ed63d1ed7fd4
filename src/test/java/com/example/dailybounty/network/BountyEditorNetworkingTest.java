package com.example.dailybounty.network;

import static com.example.dailybounty.TestConsole.OUT;
import static com.example.dailybounty.TestConsole.click;
import static com.example.dailybounty.TestConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dailybounty.TestConsole;
import com.example.dailybounty.editor.BountyEditorSnapshot.RewardEntry;
import com.example.dailybounty.editor.BountyEditorSnapshot.RewardPoolEntry;
import com.example.dailybounty.editor.BountyEditorSnapshot.TaskEntry;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BountyEditorNetworkingTest {
    @TempDir
    static Path run;
    /**
     * One root pool p giving 5 xp is sent with every save.
     */
    private static final List<RewardPoolEntry> POOLS = List.of(new RewardPoolEntry("p", List.of(new RewardEntry("xp", "", 0, 5)), "root", true));
    private static final List<TaskEntry> WEEKLY = List.of(task("w1", "钓鱼", "fishing", "p"));
    private static Path file;

    @BeforeAll
    static void start() throws Exception {
        file = run.resolve("config/daily_bounty.json");
        TestConsole.start(run, """
                {"schemaVersion": 3, "mode": "classic", "selection": {"dailyCount": 2, "weeklyCount": 1},
                 "rewardPools": {"p": {"rewards": [{"type": "xp", "amount": 5}]}},
                 "dailyTasks": [{"id": "d1", "title": "僵尸", "description": "击杀僵尸", "type": "kill_entity", "target": "minecraft:zombie", "amount": 3, "rewardPool": "p"},
                  {"id": "d3", "title": "苦力怕", "type": "kill_entity", "target": "minecraft:creeper", "amount": 3, "rewardPool": "p"}],
                 "weeklyTasks": [{"id": "w1", "title": "钓鱼", "type": "fishing", "amount": 5, "rewardPool": "p"}]}""");
    }

    /**
     * Target and amount 3 are fixed here; only id, title, type and pool vary.
     */
    private static TaskEntry task(String id, String title, String type, String pool) {
        return new TaskEntry(id, title, "", type, "", "minecraft:zombie", 3, pool, "", List.of());
    }

    /**
     * Sends a save as the client would and returns the screen that shows the result.
     */
    private static String save(List<TaskEntry> daily, List<RewardPoolEntry> profilePools, String profile) {
        ClientPlayNetworking.send(new BountyEditorNetworking.SavePayload(daily, WEEKLY, POOLS, profilePools, profile));
        return run("screen");
    }

    @Test
    void anAmountEditedOnTheScreenIsSavedAndReachesPlayers() throws Exception {
        run("join Pat");
        // Ed, a creative operator, edits; Pat, who is not an operator, later sees the saved
        // amount.
        run("join Ed op creative");
        run("/bounty editor");
        run("select 1");
        run("use");
        String screen = run("screen");
        assertTrue(screen.contains("26,106 每日任务池：2    每周任务池：1"), screen);
        click(screen, "编辑每日");
        click(run("screen"), "编辑");
        // Scrolling brings the amount field, which reads 3, into view.
        run("scroll 200 150 -5");
        Matcher amount = Pattern.compile("目标数量\n(\\d+),(\\d+) 3\n").matcher(run("screen"));
        assertTrue(amount.find());
        // The click goes to the field itself, 2 px below its printed y.
        run("click " + amount.group(1) + " " + (Integer.parseInt(amount.group(2)) + 2));
        run("key 259");
        // After these two steps the field must read 7, as the file check below expects.
        run("type 7");
        click(run("screen"), "暂存修改");
        click(run("screen"), "返回");
        click(run("screen"), "保存配置");
        assertTrue(run("screen").contains("配置已保存"));
        assertTrue(Files.readString(file).contains("\"amount\": 7"));
        run("as Pat");
        assertTrue(run("/bounty board").contains("僵尸 (d1) - 0/7"));
    }

    @Test
    void aRefusedSaveWritesNothing() throws Exception {
        run("join Olaf op creative");
        String before = Files.readString(file);
        String screen = save(List.of(task("d9", "新任务", "kill_entity", "nope")), List.of(), "");
        assertTrue(screen.contains("保存失败：任务 d9 的奖励池不存在：nope"), screen);
        // Profile pools of a config without rewardProfile would be dropped
        screen = save(List.of(task("d9", "新任务", "kill_entity", "pp")), List.of(new RewardPoolEntry("pp", POOLS.get(0).rewards(), "profile", true)), "");
        assertTrue(screen.contains("保存失败：配置没有 rewardProfile"), screen);
        // Neither refused save may touch the file.
        assertEquals(before, Files.readString(file));

        // schemaVersion 2 makes the config read-only for the editor.
        TestConsole.reload(before.replace("\"schemaVersion\": 3", "\"schemaVersion\": 2"));
        run("as Olaf");
        screen = save(List.of(task("d9", "新任务", "kill_entity", "p")), List.of(), "");
        // The config is restored before asserting, so later tests get an editable config.
        TestConsole.reload(before);
        assertTrue(screen.contains("保存失败：配置文件 schemaVersion 低于 3，只读"), screen);
    }

    @Test
    void theEditorIsOnlyForCreativeOperators() {
        run("join Nina creative");
        // send bypasses run, so the output buffer is cleared here by hand.
        OUT.reset();
        ClientPlayNetworking.send(new BountyEditorNetworking.RefreshPayload());
        assertTrue(OUT.toString(StandardCharsets.UTF_8).contains("[Nina] [每日悬赏] 悬赏编辑器只能由创造模式管理员"));
        assertTrue(run("screen").contains("no screen open"));

        // Sam is an operator but not in creative mode.
        run("join Sam op");
        run("give daily_bounty:bounty_editor");
        // An editor held outside creative mode is taken away on the next tick.
        assertTrue(run("tick").contains("[Sam] 悬赏编辑器只能由创造模式管理员持有。"));
        assertFalse(run("inv").contains("bounty_editor"));
    }
}
