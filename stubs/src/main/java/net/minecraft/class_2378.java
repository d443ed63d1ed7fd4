// Stand-in for Minecraft 1.21.3's Registry (not the real game).
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

// A registry is a map from ids to entries (insertion order kept).
public class class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        class_6880.class_6883<V> reference = new class_6880.class_6883<>(class_5321.method_29179(registry.key, id), entry);
        // A duplicate id silently replaces the entry here; the game's registry throws instead.
        registry.byId.put(id, reference);
        registry.byValue.put(entry, reference);
        return entry;
    }

    public class_2960 method_10221(T value) {
        class_6880.class_6883<T> reference = byValue.get(value);
        return reference == null ? null : reference.method_40230().get().method_29177();
    }

    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    public T method_63535(class_2960 id) {
        class_6880.class_6883<T> reference = byId.get(id);
        // An unknown id gives null here; the game's defaulted registries, such as blocks, give
        // their default entry, such as air.
        return reference == null ? null : reference.comp_349();
    }

    public Optional<class_6880.class_6883<T>> method_10223(class_2960 id) {
        return Optional.ofNullable(byId.get(id));
    }

    public class_6880<T> method_47983(T value) {
        return byValue.get(value);
    }

    public Set<class_2960> method_10235() {
        return byId.keySet();
    }

    public Stream<class_6880.class_6883<T>> method_42017() {
        return byId.values().stream();
    }

    // Host side: puts the entries with these ids into the tag.
    void tag(class_6862<T> tag, String... ids) {
        for (String id : ids) {
            byId.get(class_2960.method_60654(id)).tags.add(tag);
        }
    }
}
