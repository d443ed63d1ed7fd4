// Stand-in for Minecraft 1.21.3's StatHandler (not the real game).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3469 {
    private final Map<class_3445<?>, Integer> statMap = new HashMap<>();

    public void method_15022(class_1657 player, class_3445<?> stat, int value) {
        method_15023(player, stat, (int) Math.min((long) method_15025(stat) + value, Integer.MAX_VALUE));
    }

    public void method_15023(class_1657 player, class_3445<?> stat, int value) {
        statMap.put(stat, value);
    }

    public <T> int method_15024(class_3448<T> type, T stat) {
        return method_15025(type.method_14956(stat));
    }

    public int method_15025(class_3445<?> stat) {
        return statMap.getOrDefault(stat, 0);
    }
}
