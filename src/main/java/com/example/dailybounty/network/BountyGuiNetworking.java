/*
 * Defines and wires the two custom payloads of the bounty GUI. OpenGuiPayload goes from server to
 * client and carries a BountyGuiSnapshot. GuiActionPayload goes from client to server with an
 * action string and a task id. registerCommon registers both payload types with their codecs and
 * installs the server receiver, so it needs to run before either payload is sent. Each received
 * action is dispatched to TaskService, and the server then replies with a fresh snapshot through
 * BountyGuiService.sendCustomSnapshot, so the client view is redrawn after each request.
 */
package com.example.dailybounty.network;

import com.example.dailybounty.DailyBountyMod;
import com.example.dailybounty.gui.BountyGuiService;
import com.example.dailybounty.gui.BountyGuiSnapshot;
import com.example.dailybounty.task.TaskService;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Fabric custom payloads for the bounty board GUI. */
public final class BountyGuiNetworking {
    private BountyGuiNetworking() {
    }

    public static void registerCommon() {
        PayloadTypeRegistry.playS2C().register(OpenGuiPayload.ID, OpenGuiPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(GuiActionPayload.ID, GuiActionPayload.CODEC);
        // The receiver takes the sending player from the context and hands it, together with the
        // decoded payload, to handleAction, which does all action checks.
        ServerPlayNetworking.registerGlobalReceiver(GuiActionPayload.ID, (payload, context) ->
                handleAction(context.player(), payload));
    }

    private static void handleAction(class_3222 player, GuiActionPayload payload) {
        try {
            // Unknown actions only log a warning and still fall through to the snapshot send
            // below.
            switch (payload.action()) {
                case "claim" -> {
                    // A blank task id makes claim and submit skip silently. A null id sent by a
                    // client arrives as an empty string because the codec's safe() writes "" for
                    // null. submit always passes null as its third argument here.
                    if (!payload.taskId().isBlank()) TaskService.claim(player, payload.taskId());
                }
                case "claim_all" -> TaskService.claimAll(player);
                case "submit" -> {
                    if (!payload.taskId().isBlank()) TaskService.submit(player, payload.taskId(), null);
                }
                case "notify_on" -> TaskService.setNotifyEnabled(player, true);
                case "notify_off" -> TaskService.setNotifyEnabled(player, false);
                case "refresh", "open" -> {
                    // Nothing to do here; a fresh snapshot is sent below.
                }
                default -> DailyBountyMod.LOGGER.warn("Unknown bounty GUI action from {}: {}",
                        player.method_7334().getName(), payload.action());
            }
        } catch (RuntimeException exception) {
            // Only RuntimeException is caught, so a failed TaskService call is logged and the
            // snapshot is still sent afterwards.
            DailyBountyMod.LOGGER.error("Could not handle bounty GUI action {} for {}", payload.action(),
                    player.method_7334().getName(), exception);
        }
        // Runs after every action that ends normally or with a RuntimeException, including unknown
        // and blank-id actions, so the client gets the current state back each time.
        BountyGuiService.sendCustomSnapshot(player);
    }

    /**
     * The codec hands all encoding to the snapshot's own write and read, so server and client must
     * agree on BountyGuiSnapshot's layout.
     */
    public record OpenGuiPayload(BountyGuiSnapshot snapshot) implements class_8710 {
        public static final class_8710.class_9154<OpenGuiPayload> ID =
                new class_8710.class_9154<>(class_2960.method_60655("daily_bounty", "open_bounty_gui"));
        public static final class_9139<class_9129, OpenGuiPayload> CODEC =
                class_8710.method_56484((payload, buffer) -> payload.snapshot().write(buffer),
                        buffer -> new OpenGuiPayload(BountyGuiSnapshot.read(buffer)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * On the wire the action is limited to 32 characters and the task id to 128. The same limits
     * are passed to method_10788 when writing and to method_10800 when reading.
     */
    public record GuiActionPayload(String action, String taskId) implements class_8710 {
        private static final int MAX_ACTION_LENGTH = 32;
        private static final int MAX_TASK_ID_LENGTH = 128;
        public static final class_8710.class_9154<GuiActionPayload> ID =
                new class_8710.class_9154<>(class_2960.method_60655("daily_bounty", "bounty_gui_action"));
        public static final class_9139<class_9129, GuiActionPayload> CODEC =
                class_8710.method_56484((payload, buffer) -> {
                    buffer.method_10788(safe(payload.action()), MAX_ACTION_LENGTH);
                    buffer.method_10788(safe(payload.taskId()), MAX_TASK_ID_LENGTH);
                }, buffer -> new GuiActionPayload(buffer.method_10800(MAX_ACTION_LENGTH),
                        buffer.method_10800(MAX_TASK_ID_LENGTH)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
        private static String safe(String value) { return value == null ? "" : value; }
    }
}
