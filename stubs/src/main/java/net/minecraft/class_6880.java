// Stand-in for Minecraft 1.21.3's RegistryEntry (not the real game).
package net.minecraft;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

public interface class_6880<T> {
    Optional<class_5321<T>> method_40230();

    boolean method_40220(class_6862<T> tag);

    // RegistryEntry.Reference: an entry of a registry, with its key and tags.
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;
        final Set<class_6862<T>> tags = new HashSet<>();

        class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public T comp_349() {
            return value;
        }

        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.of(key);
        }

        @Override
        public boolean method_40220(class_6862<T> tag) {
            // The game throws here before tags are bound.
            return tags.contains(tag);
        }
    }
}
