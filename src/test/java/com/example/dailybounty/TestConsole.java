package com.example.dailybounty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.client.main.Console;
import net.minecraft.server.MinecraftServer;

// The stand-in host shared by the test classes; each class runs in its own JVM, so one per JVM
public final class TestConsole {
    /**
     * Every console call shares this buffer. run clears it first, so each call returns only its
     * own output.
     */
    public static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    // Two daily tasks and one weekly, so every player gets all of them (the GUI tests)
    public static final String GUI_CONFIG = """
                {"schemaVersion": 3, "mode": "classic", "selection": {"dailyCount": 2, "weeklyCount": 1},
                 "dailyTasks": [
                  {"id": "zombie", "title": "清理僵尸", "type": "kill_entity", "target": "minecraft:zombie", "amount": 1,
                   "rewards": [{"type": "item", "item": "minecraft:iron_ingot", "count": 2}]},
                  {"id": "paper", "title": "上交纸张", "type": "submit_item", "target": "minecraft:paper", "amount": 2,
                   "rewards": [{"type": "xp", "amount": 10}]}],
                 "weeklyTasks": [{"id": "fish", "title": "钓鱼周", "type": "fishing", "amount": 3, "rewards": [{"type": "xp", "amount": 50}]}]}""";
    private static Console console;
    private static Path configFile;
    private static MinecraftServer server;

    private TestConsole() {
    }

    // Writes config/daily_bounty.json unless configJson is null, then starts the mod and server in run
    public static void start(Path run, String configJson) throws IOException {
        // This is set even when no JSON is given, because reload writes to it later.
        configFile = run.resolve("config/daily_bounty.json");
        // With null, the mod writes its bundled default here when it starts.
        if (configJson != null) {
            Files.createDirectories(run.resolve("config"));
            Files.writeString(configFile, configJson);
        }
        // The listener is registered before the Console is built, so a server start during
        // construction still sets server.
        ServerLifecycleEvents.SERVER_STARTED.register(started -> server = started);
        console = new Console(run, new PrintStream(OUT, true, StandardCharsets.UTF_8));
    }

    // Runs one console line and returns what it printed
    public static String run(String line) {
        OUT.reset();
        console.execute(line);
        return OUT.toString(StandardCharsets.UTF_8);
    }

    // Clicks the button whose label the printed screen shows at "x,y label"
    public static String click(String screen, String label) {
        // label goes into the pattern as a regular expression, not as a literal.
        Matcher m = Pattern.compile("(?m)^(\\d+),(\\d+) " + label + "$").matcher(screen);
        if (!m.find()) {
            throw new AssertionError("no " + label + " on\n" + screen);
        }
        // The click lands 2 px right of and below the printed position, e.g. a button printed at
        // 26,106 is clicked at 28,108.
        return run("click " + (Integer.parseInt(m.group(1)) + 2) + " " + (Integer.parseInt(m.group(2)) + 2));
    }

    // Writes the config file and reloads it as the operator Admin, who is then the acting player; returns what that printed
    public static String reload(String configJson) throws IOException {
        // configFile comes from start, which must run first.
        Files.writeString(configFile, configJson);
        // The first call joins Admin as an operator, when method_14566 returns null for that name;
        // later calls only switch to Admin.
        run(server.method_3760().method_14566("Admin") == null ? "join Admin op" : "as Admin");
        return run("/bounty reload");
    }

    public static MinecraftServer server() {
        return server;
    }
}
