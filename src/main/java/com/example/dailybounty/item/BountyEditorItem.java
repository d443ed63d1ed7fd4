/*
 * An item that, on the server, opens the bounty editor through BountyEditorNetworking when used.
 * Its method_7888 override empties the stack of any class_3222 holder who fails canHoldEditor and
 * sends them a red chat message. The tooltip adds three fixed literal lines.
 */
package com.example.dailybounty.item;

import com.example.dailybounty.network.BountyEditorNetworking;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class BountyEditorItem extends class_1792 {
    public BountyEditorItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        super.method_7888(stack, world, entity, slot, selected);
        // Returns early when world.field_9236 is true, when the stack is already empty, when the
        // entity is not a class_3222, or when the player passes canHoldEditor. Only a server
        // player who fails the check reaches the code below.
        if (world.field_9236 || stack.method_7960() || !(entity instanceof class_3222 player) || canHoldEditor(player)) {
            return;
        }
        // Setting the count to 0 empties the stack in place. On the next call the method_7960
        // check above returns early, so the message is sent once per cleared stack.
        stack.method_7939(0);
        player.method_7353(class_2561.method_43470("悬赏编辑器只能由创造模式管理员持有。")
                .method_27692(class_124.field_1061), false);
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        if (!world.field_9236 && user instanceof class_3222 player) {
            BountyEditorNetworking.open(player);
        }
        // The same result is returned on both sides, including when world.field_9236 is true and
        // nothing was opened.
        return class_1269.field_5812;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43470("整合包作者/管理员配置工具").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43470("仅创造模式 + OP 2 可打开").method_27692(class_124.field_1061));
        tooltip.add(class_2561.method_43470("不参与普通玩家悬赏流程").method_27692(class_124.field_1080));
    }

    /**
     * Both player.method_7337() and player.method_64475(2) must hold; failing either one makes
     * method_7888 clear the stack.
     */
    private static boolean canHoldEditor(class_3222 player) {
        return player.method_7337() && player.method_64475(2);
    }
}
