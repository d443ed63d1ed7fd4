// Stand-in for Minecraft 1.21.3's World (not the real game).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public final boolean field_9236;
    protected long timeOfDay;
    private final Map<class_2338, class_2680> blockStates = new HashMap<>();
    private final Map<class_2338, class_6880<class_1959>> biomes = new HashMap<>();

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    public abstract MinecraftServer method_8503();

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blockStates.get(pos);
        return state != null ? state : class_7923.field_41175.method_63535(class_2960.method_60655("minecraft", "air")).method_9564();
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        blockStates.put(pos, state);
        // This stub always reports a change; the game returns false for a position outside the
        // height limit or a state left unchanged.
        return true;
    }

    public long method_8532() {
        return timeOfDay;
    }

    // Plains wherever the launcher has not set another biome.
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biomes.computeIfAbsent(pos, p -> method_8503().method_30611().method_30530(class_7924.field_41236)
                .method_10223(class_2960.method_60655("minecraft", "plains")).orElseThrow());
    }

    // Host side: the launcher's `biome` verb.
    public void setBiome(class_2338 pos, class_6880<class_1959> biome) {
        biomes.put(pos, biome);
    }
}
