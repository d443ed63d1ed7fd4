// Stand-in for Minecraft 1.21.3's ServerPlayerEntity (not the real game).
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public class_3244 field_13987;
    // Host side: this player's client (a class_310) when joined with the mod client; null for a vanilla client.
    public Object client;
    private final class_3442 statHandler = new class_3442();
    private class_1934 gameMode = class_1934.field_9215;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.field_13995 = server;
    }

    public class_3442 method_14248() {
        return statHandler;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    public class_2168 method_64396() {
        return new class_2168(field_13995, this);
    }

    public boolean method_7336(class_1934 gameMode) {
        boolean changed = this.gameMode != gameMode;
        this.gameMode = gameMode;
        return changed;
    }

    public boolean method_7337() {
        return gameMode == class_1934.field_9220;
    }

    @Override
    public int method_5691() {
        return field_13995.method_3835(method_7334());
    }
}
