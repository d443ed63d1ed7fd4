// Stand-in launcher console for Minecraft 1.21.3 with Fabric (not the real game): starts the mod and an
// integrated server, then runs one line at a time as what a player does in the game.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1934;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3468;
import net.minecraft.class_437;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class Console {
    private static final String HELP = """
            join <name> [op] [creative] [vanilla] | leave [name] | as <name> | /<command ...>
            kill <entity id> | break <block id> [age <n>] [on <block id below>] | fish [n] | trade [n] | biome <biome id>
            give <item id> [count] | craft <item id> [count] | select <hotbar slot> | use | tooltip [item id] | tab tools | inv
            tick [n] | time set <t> | time add <t> | save | restart
            screen | click <x> <y> | scroll <x> <y> <amount> | type <text> | key <code> | menu | slot <n> | help | quit""";
    private static boolean modLoaded;
    private final Path runDir;
    private final PrintStream out;
    private MinecraftServer server;
    private class_3222 actor;
    private int joins;

    public Console(Path runDir, PrintStream out) {
        this.runDir = runDir;
        this.out = out;
        if (!modLoaded) {
            modLoaded = true;
            FabricLoader.getInstance().setGameDir(runDir);
            JsonObject modJson = readModJson();
            FabricLoader.getInstance().addMod(modJson.get("id").getAsString());
            JsonObject entrypoints = modJson.getAsJsonObject("entrypoints");
            for (String name : entryClasses(entrypoints, "main")) {
                ((ModInitializer) newInstance(name)).onInitialize();
            }
            for (String name : entryClasses(entrypoints, "client")) {
                ((ClientModInitializer) newInstance(name)).onInitializeClient();
            }
        }
        startServer();
    }

    public void execute(String line) {
        String[] a = line.strip().split("\\s+");
        if (a[0].isEmpty()) {
            return;
        }
        try {
            run(line.strip(), a);
        } catch (Usage e) {
            out.println("error: " + e.getMessage());
        }
    }

    private void run(String line, String[] a) {
        switch (a[0]) {
            case "help" -> out.println(HELP);
            case "quit" -> { }
            case "join" -> {
                String name = arg(a, 1);
                List<String> flags = List.of(a).subList(2, a.length);
                if (!List.of("op", "creative", "vanilla").containsAll(flags)) {
                    throw new Usage("join <name> [op] [creative] [vanilla]");
                }
                if (server.method_3760().method_14566(name) != null) {
                    // A second login under an online name is refused here, whereas the game
                    // disconnects the player already online and admits the new one.
                    throw new Usage(name + " is already online");
                }
                join(name, flags.contains("op"), flags.contains("creative"), flags.contains("vanilla"), null);
            }
            case "leave" -> {
                class_3222 player = a.length > 1 ? online(a[1]) : player();
                savePlayer(player);
                server.method_3760().method_14611(player);
                if (player == actor) {
                    List<class_3222> players = server.method_3760().method_14571();
                    act(players.isEmpty() ? null : players.get(players.size() - 1));
                }
            }
            case "as" -> act(online(arg(a, 1)));
            case "kill" -> {
                class_1299<?> type = entry(class_7923.field_41177, arg(a, 1), "entity");
                // Only the event fires, with an entity built for it and a damage source tied to
                // the acting player; in the game it fires when a real entity in the world dies.
                ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(new class_1309(type, world()), new class_1282(player()));
            }
            case "break" -> breakBlock(a);
            // Only the fish caught or traded-with-villager statistic rises, by n (1 by default);
            // no fishing or trading takes place, unlike the game.
            case "fish", "trade" -> player().method_14248().method_15022(actor, class_3468.field_15419.method_14956(
                    a[0].equals("fish") ? class_3468.field_15391 : class_3468.field_15378), a.length > 1 ? num(a, 1) : 1);
            case "biome" -> world().setBiome(player().method_24515(), server.method_30611().method_30530(class_7924.field_41236)
                    .method_10223(id(arg(a, 1))).orElseThrow(() -> new Usage("unknown biome " + a[1])));
            case "give", "craft" -> {
                class_1792 item = entry(class_7923.field_41178, arg(a, 1), "item");
                int count = a.length > 2 ? num(a, 2) : 1;
                player().method_31548().method_7398(new class_1799(item, count));
                if (a[0].equals("craft")) {
                    // The crafted statistic rises by count, but no recipe is checked and no
                    // ingredients are consumed, unlike crafting in the game.
                    actor.method_14248().method_15022(actor, class_3468.field_15370.method_14956(item), count);
                }
            }
            case "select" -> {
                int slot = num(a, 1);
                if (slot < 0 || slot > 8) {
                    throw new Usage("hotbar slot is 0-8");
                }
                player().method_31548().field_7545 = slot;
            }
            case "use" -> {
                class_1799 stack = player().method_31548().method_7391();
                if (stack.method_7960()) {
                    throw new Usage("nothing in hand");
                }
                stack.method_7913(world(), actor, class_1268.field_5808);
            }
            case "tooltip" -> {
                class_1799 stack = a.length > 1 ? new class_1799(entry(class_7923.field_41178, a[1], "item")) : player().method_31548().method_7391();
                for (class_2561 text : stack.method_7950(class_1792.class_9635.field_51353, actor, class_1836.field_41070)) {
                    out.println(text.getString());
                }
            }
            case "tab" -> {
                if (a.length != 2 || !a[1].equals("tools")) {
                    throw new Usage("only the tools tab: tab tools");
                }
                FabricItemGroupEntries entries = new FabricItemGroupEntries();
                ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).invoker().modifyEntries(entries);
                entries.getDisplayStacks().forEach(stack -> out.println(stackText(stack)));
            }
            case "inv" -> {
                class_1661 inventory = player().method_31548();
                for (int i = 0; i < inventory.method_5439(); i++) {
                    if (!inventory.method_5438(i).method_7960()) {
                        out.println(i + (i == inventory.field_7545 ? "* " : ": ") + stackText(inventory.method_5438(i)));
                    }
                }
                out.println("xp " + actor.field_7495);
            }
            case "tick" -> {
                for (int n = a.length > 1 ? num(a, 1) : 1; n > 0; n--) {
                    // Each tick only advances the time of day by one, ticks every online player's
                    // inventory and fires END_SERVER_TICK; START_SERVER_TICK never fires and the
                    // world itself is not ticked, unlike a server tick in the game.
                    world().method_29199(world().method_8532() + 1);
                    List.copyOf(server.method_3760().method_14571()).forEach(p -> p.method_31548().method_7381());
                    ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
                }
            }
            case "time" -> {
                int t = num(a, 2);
                switch (a[1]) {
                    case "set" -> world().method_29199(t);
                    case "add" -> world().method_29199(world().method_8532() + t);
                    default -> throw new Usage("time set <t> | time add <t>");
                }
                out.println("time of day " + world().method_8532());
            }
            case "save" -> {
                server.method_3760().method_14571().forEach(this::savePlayer);
                server.method_3723(false, true, true);
                out.println("saved");
            }
            case "restart" -> restart();
            case "screen" -> {
                class_437 screen = screen();
                out.println("screen " + screen.getClass().getSimpleName());
                class_332 context = frame(screen);
                context.texts.stream().sorted(Comparator.comparingInt(class_332.Text::y).thenComparingInt(class_332.Text::x))
                        .forEach(text -> out.println(text.x() + "," + text.y() + " " + text.text()));
            }
            case "click", "scroll" -> {
                class_437 screen = screen();
                int x = num(a, 1);
                int y = num(a, 2);
                int amount = a[0].equals("scroll") ? num(a, 3) : 0;
                class_310 client = (class_310) actor.client;
                client.field_1729.field_1795 = x * (double) client.method_22683().method_4480() / screen.field_22789;
                client.field_1729.field_1794 = y * (double) client.method_22683().method_4507() / screen.field_22790;
                frame(screen);
                if (a[0].equals("click")) {
                    screen.method_25402(x, y, 0);
                } else {
                    screen.method_25401(x, y, 0, amount);
                }
            }
            case "type" -> {
                class_437 screen = screen();
                frame(screen);
                line.substring(4).strip().chars().forEach(c -> screen.method_25400((char) c, 0));
            }
            case "key" -> {
                int code = num(a, 1);
                // Key 256 is GLFW's Escape; for a vanilla player with a menu open this closes the
                // menu server-side, as the vanilla client would on Escape.
                if (player().client == null && actor.field_7512 != actor.field_7498 && code == 256) {
                    actor.method_7346();
                    return;
                }
                class_437 screen = screen();
                frame(screen);
                screen.method_25404(code, 0, 0);
            }
            case "menu" -> {
                class_1703 handler = menu();
                out.println("menu " + (actor.menuTitle == null ? "" : actor.menuTitle.getString()));
                for (int i = 0; i < handler.field_7761.size(); i++) {
                    class_1799 stack = handler.field_7761.get(i).method_7677();
                    if (!stack.method_7960()) {
                        List<class_2561> lines = stack.method_7950(class_1792.class_9635.field_51353, actor, class_1836.field_41070);
                        out.println(i + ": " + stackText(stack) + " " + lines.get(0).getString());
                        lines.subList(1, lines.size()).forEach(text -> out.println("    " + text.getString()));
                    }
                }
            }
            case "slot" -> {
                int n = num(a, 1);
                class_1703 handler = menu();
                if (n < 0 || n >= handler.field_7761.size()) {
                    throw new Usage("no slot " + n);
                }
                // Button 0 with the pickup action is a plain left click on the slot.
                handler.method_7593(n, 0, class_1713.field_7790, actor);
                out.println("slot " + n + " " + stackText(handler.field_7761.get(n).method_7677()));
            }
            default -> {
                if (!line.startsWith("/")) {
                    throw new Usage("unknown verb '" + a[0] + "' (see help)");
                }
                server.method_3734().method_44252(player().method_64396(), line);
            }
        }
    }

    private void breakBlock(String[] a) {
        class_2248 block = entry(class_7923.field_41175, arg(a, 1), "block");
        class_2680 state = block.method_9564();
        class_2248 below = class_7923.field_41175.method_63535(id("air"));
        for (int i = 2; i + 1 < a.length; i += 2) {
            switch (a[i]) {
                case "age" -> {
                    if (!(block instanceof class_2302 crop)) {
                        throw new Usage(a[1] + " has no age");
                    }
                    state = crop.method_9828(num(a, i + 1));
                }
                case "on" -> below = entry(class_7923.field_41175, a[i + 1], "block");
                default -> throw new Usage("break <block id> [age <n>] [on <block id below>]");
            }
        }
        if (a.length % 2 != 0) {
            throw new Usage("break <block id> [age <n>] [on <block id below>]");
        }
        class_2338 pos = player().method_24515();
        // Only the block below is placed and only the AFTER event fires, with a null block entity;
        // the broken block is never set at pos, and BEFORE is never fired, unlike a real break,
        // which BEFORE can cancel.
        world().method_8501(pos.method_10074(), below.method_9564());
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world(), actor, pos, state, null);
    }

    // Saves, lets everyone leave, starts a new server on the same world and lets them join again.
    private void restart() {
        execute("save");
        List<class_3222> players = List.copyOf(server.method_3760().method_14571());
        class_3222 acting = actor;
        players.forEach(player -> server.method_3760().method_14611(player));
        MinecraftServer old = server;
        startServer();
        class_3222 next = null;
        for (class_3222 player : players) {
            class_3222 joined = join(player.method_7334().getName(), old.method_3760().method_14569(player.method_7334()),
                    player.method_7337(), player.client == null, player);
            next = player == acting ? joined : next;
        }
        act(next);
        out.println("restarted");
    }

    private class_3222 join(String name, boolean op, boolean creative, boolean vanilla, class_3222 saved) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(server, server.method_30002(), new GameProfile(uuid, name));
        if (op) {
            server.method_3760().method_14582(player.method_7334());
        }
        player.method_7336(creative ? class_1934.field_9220 : class_1934.field_9215);
        // Each join is placed 16 blocks further along x at height 64: the first at 0, the second
        // at 16, the third at 32, and so on.
        player.method_5814(16 * joins++, 64, 0);
        player.client = vanilla ? null : new class_310(player);
        if (saved != null) {
            for (int i = 0; i < saved.method_31548().method_5439(); i++) {
                player.method_31548().method_5447(i, saved.method_31548().method_5438(i));
            }
            player.method_31548().field_7545 = saved.method_31548().field_7545;
            player.field_7495 = saved.field_7495;
        } else {
            loadPlayer(player);
        }
        act(player);
        server.method_3760().method_14570(player);
        return player;
    }

    // Player data (inventory, held slot, XP) is kept under run/world/playerdata, as the game keeps it.
    private Path playerFile(class_3222 player) {
        return runDir.resolve("world/playerdata/" + player.method_5667() + ".dat");
    }

    private void savePlayer(class_3222 player) {
        class_2487 nbt = new class_2487();
        class_2499 items = new class_2499();
        class_1661 inventory = player.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (!stack.method_7960()) {
                class_2487 item = new class_2487();
                item.method_10569("Slot", i);
                // Each stack keeps only its id and count; the game's player data also keeps
                // components and much else.
                item.method_10582("id", class_7923.field_41178.method_10221(stack.method_7909()).toString());
                item.method_10569("count", stack.method_7947());
                items.add(item);
            }
        }
        nbt.method_10566("Inventory", items);
        nbt.method_10569("SelectedItemSlot", inventory.field_7545);
        nbt.method_10569("XpTotal", player.field_7495);
        try {
            class_2507.method_10630(nbt, playerFile(player));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void loadPlayer(class_3222 player) {
        class_2487 nbt;
        try {
            nbt = class_2507.method_10633(playerFile(player));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (nbt == null) {
            return;
        }
        class_2499 items = nbt.method_10554("Inventory", 10);
        for (int i = 0; i < items.size(); i++) {
            class_2487 item = items.method_10602(i);
            class_1792 type = class_7923.field_41178.method_63535(class_2960.method_60654(item.method_10558("id")));
            player.method_31548().method_5447(item.method_10550("Slot"), new class_1799(type, item.method_10550("count")));
        }
        player.method_31548().field_7545 = nbt.method_10550("SelectedItemSlot");
        player.field_7495 = nbt.method_10550("XpTotal");
    }

    private void startServer() {
        // Only SERVER_STARTED fires; on restart the old server gets no stopping or stopped events,
        // unlike the game.
        server = new MinecraftServer(runDir, out);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
    }

    private void act(class_3222 player) {
        actor = player;
        // One global client is swapped to the acting player's, whereas the game runs one client
        // per process.
        class_310.field_1700 = player == null ? null : (class_310) player.client;
    }

    // Renders the screen once into a recording context, as a frame would before input arrives.
    private class_332 frame(class_437 screen) {
        class_310 client = (class_310) actor.client;
        class_332 context = new class_332();
        screen.method_25394(context, (int) (client.field_1729.method_1603() * screen.field_22789 / client.method_22683().method_4480()),
                (int) (client.field_1729.method_1604() * screen.field_22790 / client.method_22683().method_4507()), 0);
        return context;
    }

    private class_437 screen() {
        if (player().client == null) {
            throw new Usage(actor.method_7334().getName() + " has no mod client (vanilla)");
        }
        class_437 screen = ((class_310) actor.client).field_1755;
        if (screen == null) {
            throw new Usage("no screen open");
        }
        return screen;
    }

    private class_1703 menu() {
        if (player().field_7512 == actor.field_7498) {
            throw new Usage("no menu open");
        }
        return actor.field_7512;
    }

    private class_3222 player() {
        if (actor == null) {
            throw new Usage("no player: join <name> first");
        }
        return actor;
    }

    private class_3222 online(String name) {
        class_3222 player = server.method_3760().method_14566(name);
        if (player == null) {
            throw new Usage(name + " is not online");
        }
        return player;
    }

    private class_3218 world() {
        return server.method_30002();
    }

    private static String arg(String[] a, int i) {
        if (i >= a.length) {
            throw new Usage("missing argument (see help)");
        }
        return a[i];
    }

    private static int num(String[] a, int i) {
        try {
            return Integer.parseInt(arg(a, i));
        } catch (NumberFormatException e) {
            throw new Usage("not a number: " + a[i]);
        }
    }

    private static class_2960 id(String id) {
        class_2960 parsed = class_2960.method_12829(id);
        if (parsed == null) {
            throw new Usage("bad id " + id);
        }
        return parsed;
    }

    private static <T> T entry(class_2378<T> registry, String id, String kind) {
        if (!registry.method_10250(id(id))) {
            throw new Usage("unknown " + kind + " " + id);
        }
        return registry.method_63535(id(id));
    }

    private static String stackText(class_1799 stack) {
        return stack.method_7960() ? "empty" : class_7923.field_41178.method_10221(stack.method_7909()) + " x" + stack.method_7947();
    }

    private static JsonObject readModJson() {
        try (InputStream in = Console.class.getResourceAsStream("/fabric.mod.json")) {
            if (in == null) {
                throw new IllegalStateException("fabric.mod.json not on the classpath");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static List<String> entryClasses(JsonObject entrypoints, String kind) {
        List<String> names = new ArrayList<>();
        for (JsonElement entry : entrypoints.has(kind) ? entrypoints.getAsJsonArray(kind) : new com.google.gson.JsonArray()) {
            names.add(entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString());
        }
        return names;
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create entrypoint " + className, e);
        }
    }

    // A bad verb or argument: one error line, and the console goes on.
    private static final class Usage extends RuntimeException {
        Usage(String message) {
            super(message);
        }
    }
}
