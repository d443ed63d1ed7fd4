// Stand-in for Minecraft 1.21.3's Language (not the real game): zh_cn only, from each loaded mod's lang/zh_cn.json.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import net.fabricmc.loader.api.FabricLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class class_2477 {
    private static class_2477 instance;
    private final Map<String, String> translations = new HashMap<>();

    /**
     * Loaded once and kept; the game swaps the instance on a language change.
     */
    public static class_2477 method_10517() {
        if (instance == null) {
            instance = new class_2477();
            // As the game reads every resource pack's language files: here one pack per loaded mod.
            for (String modId : FabricLoader.getInstance().getModIds()) {
                try (InputStream in = class_2477.class.getResourceAsStream("/assets/" + modId + "/lang/zh_cn.json")) {
                    if (in != null) {
                        instance.translations.putAll(new Gson().<Map<String, String>>fromJson(
                                new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() { }.getType()));
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return instance;
    }

    public String method_48307(String key) {
        return translations.getOrDefault(key, key);
    }
}
