// Stand-in for Minecraft 1.20.1 (Yarn names): vanilla items. Not the real code.
package net.minecraft.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.block.Blocks;
import net.minecraft.registry.Registries;
import net.minecraft.registry.Registry;

public class Items {
    private static final Map<String, Item> ALL = new LinkedHashMap<>();
    public static final Item AIR = of("air", new AirBlockItem(Blocks.AIR, new Item.Settings()));
    public static final Item DIAMOND = of("diamond");
    public static final Item GOLD_INGOT = of("gold_ingot");
    public static final Item EMERALD = of("emerald");
    public static final Item NETHERITE_INGOT = of("netherite_ingot");
    public static final Item IRON_INGOT = of("iron_ingot");
    public static final Item COAL = of("coal");
    public static final Item LAPIS_LAZULI = of("lapis_lazuli");
    public static final Item GOLDEN_APPLE = of("golden_apple");
    /**
     * Swords and pickaxes here take only settings with a durability, while Minecraft's
     * constructors also take a tool material, attack damage and attack speed.
     */
    public static final Item IRON_SWORD = of("iron_sword", new SwordItem(new Item.Settings().maxDamage(250)));
    public static final Item DIAMOND_SWORD = of("diamond_sword", new SwordItem(new Item.Settings().maxDamage(1561)));
    public static final Item NETHERITE_SWORD = of("netherite_sword", new SwordItem(new Item.Settings().maxDamage(2031)));
    public static final Item IRON_PICKAXE = of("iron_pickaxe", new PickaxeItem(new Item.Settings().maxDamage(250)));
    public static final Item DIAMOND_PICKAXE = of("diamond_pickaxe", new PickaxeItem(new Item.Settings().maxDamage(1561)));
    public static final Item NETHERITE_PICKAXE = of("netherite_pickaxe", new PickaxeItem(new Item.Settings().maxDamage(2031)));

    private static Item of(String id) { return of(id, new Item(new Item.Settings())); }

    private static Item of(String id, Item item) {
        ALL.put(id, item);
        return item;
    }

    /**
     * Items enter the item registry only when this runs, from Registries' static block; Minecraft
     * registers each item as its field is created.
     */
    public static void bootstrap() { ALL.forEach((id, item) -> Registry.register(Registries.ITEM, id, item)); }
}
