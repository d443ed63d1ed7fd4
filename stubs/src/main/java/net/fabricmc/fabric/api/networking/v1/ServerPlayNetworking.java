// Stand-in for Fabric API's ServerPlayNetworking (not the real Fabric API): delivery is in-process.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    // Host side: the client half (ClientPlayNetworking) sets this to run its receiver on the player's client.
    public static BiConsumer<class_3222, class_8710> toClient = (player, payload) -> {
    };

    private ServerPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return player.client != null && PayloadTypeRegistry.playS2C().contains(type);
    }

    public static void send(class_3222 player, class_8710 payload) {
        toClient.accept(player, PayloadTypeRegistry.playS2C().transfer(payload));
    }

    // Host side: whether a client may send this id (C2S codec and a server receiver).
    public static boolean canReceive(class_8710.class_9154<?> type) {
        return RECEIVERS.containsKey(type) && PayloadTypeRegistry.playC2S().contains(type);
    }

    // Host side: a payload the player's client sent; runs the server receiver after the C2S codec round trip.
    @SuppressWarnings("unchecked")
    public static void receive(class_3222 player, class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.playC2S().transfer(payload);
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(received.method_56479());
        if (handler != null) {
            handler.receive(received, new Context(player));
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_3222 player) {
    }
}
