// Stand-in for Minecraft 1.21.3's Item (not the real game).
package net.minecraft;

import java.util.List;
import java.util.Objects;

public class class_1792 implements class_1935 {
    private final int maxCount;
    private final class_5321<class_1792> registryKey;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.registryKey = Objects.requireNonNull(settings.registryKey, "Item id not set");
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    public int method_7882() {
        return maxCount;
    }

    public String method_7876() {
        class_2960 id = registryKey.method_29177();
        return "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    public class_2561 method_63680() {
        return class_2561.method_43471(method_7876());
    }

    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1269.field_5811;
    }

    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
    }

    public static class class_1793 {
        int maxCount = 64;
        class_5321<class_1792> registryKey;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_63686(class_5321<class_1792> registryKey) {
            this.registryKey = registryKey;
            return this;
        }
    }

    public interface class_9635 {
        class_9635 field_51353 = new class_9635() {
        };
    }
}
