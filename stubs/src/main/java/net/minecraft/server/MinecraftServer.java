// Stand-in for Minecraft 1.21.3's MinecraftServer (not the real game): the integrated server with one world.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import net.minecraft.class_1959;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7157;
import net.minecraft.class_7924;

public class MinecraftServer {
    // Host side: where everything sent to players is printed.
    public final PrintStream out;
    private final Path runDirectory;
    private final class_5455.class_6890 registryManager;
    private final class_3218 overworld;
    private final class_3324 playerManager = new class_3324(this);
    private final class_2170 commandManager;

    // Reads the world (time of day, world/data) back from runDirectory/world when present.
    public MinecraftServer(Path runDirectory, PrintStream out) {
        this.runDirectory = runDirectory;
        this.out = out;
        class_2378<class_1959> biomes = new class_2378<>(class_7924.field_41236);
        // Only these fifteen biomes exist here, while the game registers many more.
        for (String id : ("plains forest desert taiga swamp jungle savanna snowy_plains river ocean beach badlands mushroom_fields"
                + " dark_forest birch_forest").split(" ")) {
            class_2378.method_10230(biomes, class_2960.method_60655("minecraft", id), new class_1959());
        }
        this.registryManager = new class_5455.class_6890() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
                // Only the biome registry exists here, so any other key throws, whereas the game's
                // registry manager holds every dynamic registry.
                if (!key.equals(class_7924.field_41236)) {
                    throw new IllegalStateException("Missing registry: " + key);
                }
                return (class_2378<E>) biomes;
            }
        };
        this.overworld = new class_3218(this, worldDirectory().resolve("data"));
        class_2487 level = readLevel();
        if (level != null) {
            overworld.method_29199(level.method_10537("DayTime"));
        }
        this.commandManager = new class_2170(class_2170.class_5364.field_25421, new class_7157() {
        });
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public class_5455.class_6890 method_30611() {
        return registryManager;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    // Operators have permission level 4.
    public int method_3835(GameProfile profile) {
        // The level is fixed at 4 for every operator here, while the game takes it from each
        // operator's entry.
        return playerManager.method_14569(profile) ? 4 : 0;
    }

    // Writes the dirty persistent states and the time of day under runDirectory/world.
    public boolean method_3723(boolean suppressLogs, boolean flush, boolean force) {
        // The three flags are ignored and the result is always true; the game also saves chunks
        // and players.
        overworld.method_17983().method_125();
        class_2487 level = new class_2487();
        level.method_10544("DayTime", overworld.method_8532());
        try {
            class_2507.method_10630(level, worldDirectory().resolve("level.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return true;
    }

    private Path worldDirectory() {
        return runDirectory.resolve("world");
    }

    private class_2487 readLevel() {
        try {
            return class_2507.method_10633(worldDirectory().resolve("level.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
