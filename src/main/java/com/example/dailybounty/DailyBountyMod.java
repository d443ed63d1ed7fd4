/*
 * Sets up the mod at startup: it registers items, both network channels, the commands and the
 * progress trackers, and keeps one shared BountyConfig in a static field that getConfig hands to
 * other code. The config is loaded before the commands and event handlers are registered, is tied
 * to the server by bindRuntimeRegistries once the server has started, and can be swapped at
 * runtime by reloadConfig.
 */
package com.example.dailybounty;

import com.example.dailybounty.command.BountyCommand;
import com.example.dailybounty.config.BountyConfig;
import com.example.dailybounty.event.BiomeExploreTracker;
import com.example.dailybounty.event.BountyEventHandler;
import com.example.dailybounty.event.BountyNotificationTracker;
import com.example.dailybounty.event.FishingProgressTracker;
import com.example.dailybounty.event.InventoryProgressTracker;
import com.example.dailybounty.event.TradeProgressTracker;
import com.example.dailybounty.item.DailyBountyItems;
import com.example.dailybounty.network.BountyEditorNetworking;
import com.example.dailybounty.network.BountyGuiNetworking;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DailyBountyMod implements ModInitializer {
   public static final String MOD_ID = "daily_bounty";
   public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
   private static BountyConfig config;

   @Override
   public void onInitialize() {
      DailyBountyItems.register();
      BountyGuiNetworking.registerCommon();
      BountyEditorNetworking.registerCommon();
      config = BountyConfig.load();
      BountyCommand.register();
      BountyEventHandler.registerKillEvents();
      BountyEventHandler.registerBlockEvents();
      InventoryProgressTracker.register();
      FishingProgressTracker.register();
      TradeProgressTracker.register();
      BiomeExploreTracker.register();
      BountyNotificationTracker.register();
      // Runs at each server start rather than here, since it needs the server's method_30611
      // value; it reads the static field when it fires, so it binds whichever config is current
      // then.
      ServerLifecycleEvents.SERVER_STARTED.register(server -> config.bindRuntimeRegistries(server.method_30611()));
      LOGGER.info("Daily Bounty initialized.");
   }

   public static BountyConfig getConfig() {
      return config;
   }

   /** Loads the config file again; a file that can't be read keeps the running config. Returns why, or null. */
   public static String reloadConfig() {
      BountyConfig loaded = BountyConfig.load();
      // Loading into a local first means a failed read never replaces the field, so getConfig
      // keeps returning the last good config.
      if (loaded.getLoadFailure() == null) {
         config = loaded;
      }
      return loaded.getLoadFailure();
   }
}
