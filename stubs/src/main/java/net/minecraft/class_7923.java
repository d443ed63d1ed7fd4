// Stand-in for Minecraft 1.21.3's Registries, holding a small vanilla set (not the real game).
package net.minecraft;

public final class class_7923 {
    public static final class_7922<class_1792> field_41178 = new class_7922<>("air", class_7924.field_41197);
    public static final class_7922<class_2248> field_41175 = new class_7922<>("air", class_7924.field_41254);
    public static final class_7922<class_1299<?>> field_41177 = new class_7922<>("pig", class_7924.field_41266);

    static {
        for (String id : ("air stone dirt farmland grass_block sand coal_ore iron_ore diamond_ore oak_log pumpkin melon sugar_cane bamboo"
                + " wheat carrot potato beetroot diamond emerald iron_ingot gold_ingot bread apple cod salmon oak_planks spruce_planks"
                + " birch_planks stick crafting_table paper book experience_bottle clock compass map lime_dye gray_dye"
                + " lime_stained_glass_pane gray_stained_glass_pane green_stained_glass_pane red_stained_glass_pane chest bell barrier arrow"
                + " bone string rotten_flesh gunpowder emerald_block leather").split(" ")) {
            item(id, 64);
        }
        item("ender_pearl", 16);
        item("writable_book", 1);
        // The planks tag here holds only oak, spruce and birch planks, unlike the game, where
        // minecraft:planks covers every wood type.
        field_41178.tag(class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("minecraft", "planks")),
                "oak_planks", "spruce_planks", "birch_planks");

        for (String id : "air stone dirt farmland grass_block sand coal_ore iron_ore diamond_ore oak_log pumpkin melon sugar_cane bamboo".split(" ")) {
            block(id, new class_2248());
        }
        block("wheat", new class_2302(7));
        block("carrots", new class_2302(7));
        block("potatoes", new class_2302(7));
        block("beetroots", new class_2302(3));

        // Only these eleven entity types are registered here, while the game's registry holds
        // every entity type, so any other id is unknown.
        for (String id : "player zombie skeleton creeper spider enderman cow pig sheep chicken villager".split(" ")) {
            class_2378.method_10230(field_41177, class_2960.method_60655("minecraft", id), new class_1299<>());
        }
    }

    private class_7923() {
    }

    private static void item(String id, int maxCount) {
        class_2960 key = class_2960.method_60655("minecraft", id);
        class_2378.method_10230(field_41178, key,
                new class_1792(new class_1792.class_1793().method_63686(class_5321.method_29179(class_7924.field_41197, key)).method_7889(maxCount)));
    }

    private static void block(String id, class_2248 block) {
        class_2378.method_10230(field_41175, class_2960.method_60655("minecraft", id), block);
    }
}
