// Stand-in for Minecraft 1.21.3's Blocks (not the real game).
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10293 = get("wheat");
    public static final class_2248 field_10609 = get("carrots");
    public static final class_2248 field_10247 = get("potatoes");
    public static final class_2248 field_10341 = get("beetroots");
    public static final class_2248 field_46282 = get("pumpkin");
    public static final class_2248 field_46283 = get("melon");
    public static final class_2248 field_10424 = get("sugar_cane");
    public static final class_2248 field_10211 = get("bamboo");

    private class_2246() {
    }

    private static class_2248 get(String id) {
        // Looks up a registered block, null if absent; the game creates it.
        return class_7923.field_41175.method_63535(class_2960.method_60655("minecraft", id));
    }
}
