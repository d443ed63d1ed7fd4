/*
 * Bridges two Fabric server events to TaskService. Deaths whose damage source's method_5529() is a
 * class_3222 count as kills for that player, and completed block breaks report both the mined
 * block and a crop check. The two register methods are independent and each should be called once,
 * since every call adds another listener.
 */
package com.example.dailybounty.event;

import com.example.dailybounty.task.TaskService;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

public final class BountyEventHandler {
    private BountyEventHandler() {
    }

    public static void registerKillEvents() {
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            class_1297 attacker = damageSource.method_5529();
            if (attacker instanceof class_3222 player) {
                TaskService.onEntityKilled(player, entity);
            }
        });
    }

    public static void registerBlockEvents() {
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (!world.field_9236 && player instanceof class_3222 serverPlayer) {
                TaskService.onBlockMined(serverPlayer, state.method_26204());
                // The block below the broken one is passed so crops can be checked against their soil
                TaskService.onCropHarvested(serverPlayer, state, world.method_8320(pos.method_10074()));
            }
        });
    }
}
