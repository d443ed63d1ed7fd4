/*
 * Shows the bounty screen to a server player in one of two ways. open() first tries
 * sendCustomSnapshot, which sends a freshly built BountyGuiSnapshot only when the client can
 * receive the open-GUI payload. When it cannot, openLegacy opens a server-side
 * BountyMenuScreenHandler instead.
 */
package com.example.dailybounty.gui;

import com.example.dailybounty.network.BountyGuiNetworking;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_747;

public final class BountyGuiService {
    private BountyGuiService() {
    }

    public static void open(class_3222 player) {
        if (sendCustomSnapshot(player)) {
            return;
        }
        openLegacy(player);
    }

    public static boolean sendCustomSnapshot(class_3222 player) {
        // Returning false here, before any snapshot is built, is what sends open() down the legacy
        // path.
        if (!ServerPlayNetworking.canSend(player, BountyGuiNetworking.OpenGuiPayload.ID)) {
            return false;
        }
        ServerPlayNetworking.send(player, new BountyGuiNetworking.OpenGuiPayload(BountyGuiSnapshotBuilder.build(player)));
        return true;
    }

    public static void openLegacy(class_3222 player) {
        player.method_17355(new class_747((syncId, playerInventory, ignored) -> new BountyMenuScreenHandler(syncId, playerInventory, player), class_2561.method_43470("每日悬赏")));
    }
}
