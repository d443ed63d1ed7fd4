// Stand-in for Minecraft 1.21.3's MinecraftClient (not the real game): one per player joined with the mod client.
package net.minecraft;

public class class_310 {
    /** The acting player's client, set by the console (and while a payload is delivered to a client). */
    public static class_310 field_1700;
    public class_437 field_1755;
    public final class_312 field_1729 = new class_312();
    public final class_327 field_1772 = new class_327();
    private final class_1041 field_1704 = new class_1041();
    /** Stand-in: the server player this client plays (no client world or ClientPlayerEntity here). */
    public final class_3222 serverPlayer;

    public class_310(class_3222 serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public static class_310 method_1551() {
        return field_1700;
    }

    public class_1041 method_22683() {
        return this.field_1704;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, this.field_1704.method_4486(), this.field_1704.method_4502());
        }
    }
}
