// Stand-in for Minecraft 1.21.3's PlayerEntity (not the real game).
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

public abstract class class_1657 extends class_1309 {
    private final GameProfile gameProfile;
    private final class_1661 inventory = new class_1661(this);
    public final class_1723 field_7498 = new class_1723();
    public class_1703 field_7512 = field_7498;
    public int field_7495;
    // Host side: the title of the open menu (what the game sends the client with the screen).
    public class_2561 menuTitle;
    private int screenHandlerSyncId;

    protected class_1657(class_1937 world, GameProfile gameProfile) {
        super(class_7923.field_41177.method_63535(class_2960.method_60655("minecraft", "player")), world);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
    }

    public GameProfile method_7334() {
        return gameProfile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public void method_7255(int experience) {
        field_7495 += experience;
    }

    public abstract int method_5691();

    public boolean method_64475(int level) {
        return method_5691() >= level;
    }

    // Everything a player is sent is printed as "[name] text".
    public void method_7353(class_2561 message, boolean overlay) {
        // The overlay flag is ignored here; in the game, an overlay message is shown above the
        // hotbar rather than in chat.
        method_5682().out.println("[" + gameProfile.getName() + "] " + message.getString());
    }

    public OptionalInt method_17355(class_3908 factory) {
        if (field_7512 != field_7498) {
            method_7346();
        }
        screenHandlerSyncId = screenHandlerSyncId % 100 + 1;
        class_1703 handler = factory.createMenu(screenHandlerSyncId, inventory, this);
        if (handler == null) {
            return OptionalInt.empty();
        }
        field_7512 = handler;
        menuTitle = factory.method_5476();
        return OptionalInt.of(screenHandlerSyncId);
    }

    public void method_7346() {
        field_7512 = field_7498;
    }
}
