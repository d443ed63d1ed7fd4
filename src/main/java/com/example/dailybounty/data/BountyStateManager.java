/*
 * Keeps every player's bounty data in one persistent save record, keyed by player UUID, together
 * with a random selection salt that is passed into each player's refresh, reset and reroll.
 * Callers get the shared instance through get and then look up or create player data. Each method
 * that changes data marks the record dirty so it is written on the next save, and saveNow forces
 * that save at once. Saving writes the salt and the players sorted by UUID; loading restores the
 * salt and skips any player entry that fails to parse.
 */
package com.example.dailybounty.data;

import com.example.dailybounty.DailyBountyMod;
import com.example.dailybounty.config.BountyConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public final class BountyStateManager extends class_18 {
    private static final String SAVE_ID = "daily_bounty";
    private static final class_18.class_8645<BountyStateManager> TYPE = new class_18.class_8645<>(
            BountyStateManager::new,
            BountyStateManager::fromNbt,
            null
    );

    private final Map<UUID, PlayerBountyData> players = new HashMap<>();
    /**
     * A new record draws this once; it is then saved and restored, so the same salt is used across
     * restarts and is given to every player's selection.
     */
    private long selectionSalt = ThreadLocalRandom.current().nextLong();

    public static BountyStateManager get(MinecraftServer server) {
        return server.method_30002()
                .method_17983()
                .method_17924(TYPE, SAVE_ID);
    }

    public PlayerBountyData getOrCreatePlayer(class_3222 player, BountyConfig config) {
        // An unknown UUID gets a new empty entry. The stored name is then updated and the data
        // refreshed against the current time of day, and the record is marked dirty only if either
        // step reports a change.
        PlayerBountyData data = this.players.computeIfAbsent(player.method_5667(), PlayerBountyData::new);
        boolean changed = data.updateLastKnownPlayerName(player.method_7334().getName());
        changed |= data.refreshAndReconcile(config,
                player.method_5682().method_30002().method_8532(),
                this.selectionSalt);
        if (changed) {
            this.method_80();
        }
        return data;
    }

    public PlayerBountyData getPlayer(UUID playerId) {
        return this.players.get(playerId);
    }

    public int getPlayerCount() {
        return this.players.size();
    }

    public List<PlayerBountyData> getPlayers() {
        // Returns an unmodifiable copy, so callers can iterate it while the map changes.
        return List.copyOf(this.players.values());
    }

    /**
     * Refreshes every stored player with a single time-of-day reading and returns how many
     * changed. The record is marked dirty once, and only when that count is above zero.
     */
    public int refreshAndReconcileAllPlayers(MinecraftServer server, BountyConfig config) {
        int changedCount = 0;
        long timeOfDay = server.method_30002().method_8532();
        for (PlayerBountyData data : this.players.values()) {
            if (data.refreshAndReconcile(config, timeOfDay, this.selectionSalt)) {
                changedCount++;
            }
        }
        if (changedCount > 0) {
            this.method_80();
        }
        return changedCount;
    }

    public void resetPlayer(MinecraftServer server, UUID playerId, BountyConfig config) {
        // Creates the entry when it is absent, so a reset also works for a UUID that has no stored
        // data yet.
        PlayerBountyData data = this.players.computeIfAbsent(playerId, PlayerBountyData::new);
        data.reset(config, server.method_30002().method_8532(), this.selectionSalt);
        this.method_80();
    }

    public void rerollPlayer(class_3222 player, BountyConfig config, boolean rerollDaily, boolean rerollWeekly) {
        // Going through getOrCreatePlayer refreshes the data against the current time before the
        // reroll runs.
        PlayerBountyData data = this.getOrCreatePlayer(player, config);
        data.reroll(config, this.selectionSalt, rerollDaily, rerollWeekly);
        this.method_80();
    }

    public void saveNow(MinecraftServer server) {
        this.method_80();
        server.method_30002().method_17983().method_125();
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        nbt.method_10544("SelectionSalt", this.selectionSalt);
        class_2499 playerList = new class_2499();
        // Sorting by UUID gives the saved list the same order on every save, whatever order the
        // hash map iterates in.
        this.players.values().stream()
                .sorted((left, right) -> left.getPlayerId().compareTo(right.getPlayerId()))
                .forEach(player -> playerList.add(player.toNbt()));
        nbt.method_10566("Players", playerList);
        return nbt;
    }

    private static BountyStateManager fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        BountyStateManager state = new BountyStateManager();
        if (nbt.method_10545("SelectionSalt")) {
            state.selectionSalt = nbt.method_10537("SelectionSalt");
        } else {
            // A save without a salt keeps the freshly generated one. Marking dirty makes sure it
            // is written, so it stays fixed from then on.
            state.method_80();
        }
        // Reads only list elements of the compound tag type (10).
        class_2499 playerList = nbt.method_10554("Players", 10);
        for (int index = 0; index < playerList.size(); index++) {
            try {
                PlayerBountyData player = PlayerBountyData.fromNbt(playerList.method_10602(index));
                state.players.put(player.getPlayerId(), player);
            } catch (RuntimeException exception) {
                DailyBountyMod.LOGGER.error("Skipped invalid saved bounty data at player index {}", index, exception);
            }
        }
        return state;
    }
}
