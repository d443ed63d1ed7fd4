/*
 * An item that opens the bounty GUI via BountyGuiService.open when a server-side class_3222 uses
 * it, and that shows five tooltip lines given as keys. Unlike the editor item, it puts no limit on
 * who may hold it.
 */
package com.example.dailybounty.item;

import com.example.dailybounty.gui.BountyGuiService;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class BountyManualItem extends class_1792 {
    public BountyManualItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // The open call happens only when world.field_9236 is false and the user is a class_3222;
        // the other side just returns the same result.
        if (!world.field_9236 && user instanceof class_3222 player) {
            BountyGuiService.open(player);
        }
        return class_1269.field_5812;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // The lines are keys of the form item.daily_bounty.bounty_manual.tooltip.N, numbered 1 to
        // 5, each with its own class_124 formatting, instead of the literal text the editor item
        // uses.
        tooltip.add(class_2561.method_43471("item.daily_bounty.bounty_manual.tooltip.1").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43471("item.daily_bounty.bounty_manual.tooltip.2").method_27692(class_124.field_1062));
        tooltip.add(class_2561.method_43471("item.daily_bounty.bounty_manual.tooltip.3").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("item.daily_bounty.bounty_manual.tooltip.4").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("item.daily_bounty.bounty_manual.tooltip.5").method_27692(class_124.field_1060));
    }
}
