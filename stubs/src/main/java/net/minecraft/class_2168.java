// Stand-in for Minecraft 1.21.3's ServerCommandSource (not the real game).
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;

    // player is null for the server console.
    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public class_3222 method_44023() {
        return player;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    /**
     * broadcastToOps is ignored here; in the game, true also relays the feedback to online
     * operators.
     */
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        if (player != null) {
            player.method_7353(feedbackSupplier.get(), false);
        } else {
            server.out.println(feedbackSupplier.get().getString());
        }
    }

    public void method_9213(class_2561 message) {
        method_9226(() -> class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061), false);
    }

    public boolean method_9259(int level) {
        return player == null || player.method_64475(level);
    }
}
