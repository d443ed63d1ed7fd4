// Stand-in for Minecraft 1.21.3's PersistentStateManager (not the real game).
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Map<String, class_18> loadedStates = new HashMap<>();
    private final Path directory;
    private final class_7225.class_7874 registries;

    public class_26(Path directory, class_7225.class_7874 registries) {
        this.directory = directory;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        T state = (T) loadedStates.get(id);
        if (state == null) {
            class_2487 nbt = read(id);
            state = nbt == null ? type.constructor().get() : type.deserializer().apply(nbt, registries);
            loadedStates.put(id, state);
        }
        return state;
    }

    public void method_125() {
        loadedStates.forEach((id, state) -> {
            if (state.method_79()) {
                try {
                    // Writes the state's compound as the root, uncompressed; the game wraps it
                    // under a data key with a data version and compresses it.
                    class_2507.method_10630(state.method_75(new class_2487(), registries), directory.resolve(id + ".dat"));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                state.method_78(false);
            }
        });
    }

    private class_2487 read(String id) {
        try {
            return class_2507.method_10633(directory.resolve(id + ".dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
