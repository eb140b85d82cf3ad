// Stand-in for Minecraft 1.20.1 (Yarn names): vanilla enchantments (a few). Not the real code.
package net.minecraft.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.item.Item;
import net.minecraft.item.PickaxeItem;
import net.minecraft.item.SwordItem;
import net.minecraft.registry.Registries;
import net.minecraft.registry.Registry;

public class Enchantments {
    private static final Map<String, Enchantment> ALL = new LinkedHashMap<>();
    private static final Predicate<Item> SWORD = item -> item instanceof SwordItem;
    private static final Predicate<Item> PICKAXE = item -> item instanceof PickaxeItem;
    public static final Enchantment SHARPNESS = of("sharpness", 5, SWORD, "damage");
    public static final Enchantment SMITE = of("smite", 5, SWORD, "damage");
    public static final Enchantment LOOTING = of("looting", 3, SWORD, null);
    public static final Enchantment EFFICIENCY = of("efficiency", 5, PICKAXE, null);
    public static final Enchantment FORTUNE = of("fortune", 3, PICKAXE, "drops");
    public static final Enchantment SILK_TOUCH = of("silk_touch", 1, PICKAXE, "drops");
    public static final Enchantment UNBREAKING = of("unbreaking", 3, Item::isDamageable, null);
    public static final Enchantment MENDING = of("mending", 1, Item::isDamageable, null);

    private static Enchantment of(String id, int maxLevel, Predicate<Item> target, String exclusiveGroup) {
        Enchantment enchantment = new Enchantment(maxLevel, target, exclusiveGroup);
        ALL.put(id, enchantment);
        return enchantment;
    }

    /**
     * Registration waits for this call, where the game registers each field as it is set;
     * efficiency takes only pickaxes and sharpness no axes here.
     */
    public static void bootstrap() { ALL.forEach((id, e) -> Registry.register(Registries.ENCHANTMENT, id, e)); }
}
