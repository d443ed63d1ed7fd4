/*
 * Registers the client receivers for two server payloads; each receiver either refreshes the open
 * screen of the matching type or opens a new one.
 */
package com.example.dailybounty.client;

import com.example.dailybounty.client.gui.BountyEditorScreen;
import com.example.dailybounty.client.gui.BountyPanelScreen;
import com.example.dailybounty.network.BountyEditorNetworking;
import com.example.dailybounty.network.BountyGuiNetworking;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class DailyBountyClient implements ClientModInitializer {
   @Override
   public void onInitializeClient() {
      ClientPlayNetworking.registerGlobalReceiver(BountyGuiNetworking.OpenGuiPayload.ID, (payload, context) -> {
         class_310 minecraft = context.client();
         class_437 currentScreen = minecraft.field_1755;
         // If the panel is already showing, only its snapshot is updated, so a repeat open message
         // refreshes the panel rather than reopening it; any other screen, or none, is replaced by
         // a new panel.
         if (currentScreen instanceof BountyPanelScreen panelScreen) {
            panelScreen.updateSnapshot(payload.snapshot());
         } else {
            minecraft.method_1507(new BountyPanelScreen(payload.snapshot()));
         }
      });
      ClientPlayNetworking.registerGlobalReceiver(BountyEditorNetworking.EditorDataPayload.ID, (payload, context) -> {
         class_310 minecraft = context.client();
         class_437 currentScreen = minecraft.field_1755;
         // Same pattern for the editor, which also passes on the server's message along with the
         // snapshot.
         if (currentScreen instanceof BountyEditorScreen editorScreen) {
            editorScreen.updateData(payload.snapshot(), payload.message());
         } else {
            minecraft.method_1507(new BountyEditorScreen(payload.snapshot(), payload.message()));
         }
      });
   }
}
