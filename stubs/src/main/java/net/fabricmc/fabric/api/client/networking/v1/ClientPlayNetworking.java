// Stand-in for Fabric API's ClientPlayNetworking (not the real Fabric): in-process, each payload goes through its codec.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    static {
        // A vanilla client (no mod) drops payloads it has no receiver for.
        ServerPlayNetworking.toClient = (player, payload) -> {
            if (player.client != null) {
                receive((class_310) player.client, payload);
            }
        };
    }

    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static boolean canSend(class_8710.class_9154<?> type) {
        return ServerPlayNetworking.canReceive(type);
    }

    public static void send(class_8710 payload) {
        ServerPlayNetworking.receive(class_310.method_1551().serverPlayer, payload);
    }

    /** Host side: runs the client receiver of a payload that arrived for this client, as that client. */
    @SuppressWarnings("unchecked")
    public static void receive(class_310 client, class_8710 payload) {
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479());
        if (handler == null) {
            return;
        }
        class_310 acting = class_310.field_1700;
        class_310.field_1700 = client;
        try {
            handler.receive(payload, new Context(client));
        } finally {
            class_310.field_1700 = acting;
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {
    }
}
