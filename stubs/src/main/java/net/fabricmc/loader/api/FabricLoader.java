// Stand-in for Fabric Loader's FabricLoader (not the real loader).
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of("").toAbsolutePath();
    private final List<String> modIds = new ArrayList<>();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Host side: the launcher sets the run directory before the entrypoints run.
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir.toAbsolutePath();
    }

    // Host side: the launcher records the id of each mod it loads from fabric.mod.json.
    public void addMod(String id) {
        modIds.add(id);
    }

    // Host side: the ids of the loaded mods, whose resources (assets/<id>/...) the game reads.
    public List<String> getModIds() {
        return List.copyOf(modIds);
    }
}
