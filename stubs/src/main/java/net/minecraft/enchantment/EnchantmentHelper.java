// Stand-in for Minecraft 1.20.1 (Yarn names): reads enchantments from a stack. Not the real code.
package net.minecraft.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NbtCompound;
import net.minecraft.nbt.NbtList;
import net.minecraft.registry.Registries;
import net.minecraft.util.Identifier;

public class EnchantmentHelper {
    public static Map<Enchantment, Integer> get(ItemStack stack) {
        Map<Enchantment, Integer> result = new LinkedHashMap<>();
        // Unlike the game, enchanted books' stored enchantments are skipped and levels go
        // unclamped.
        NbtList list = stack.getEnchantments();
        for (int i = 0; i < list.size(); i++) {
            NbtCompound entry = list.getCompound(i);
            Identifier id = Identifier.tryParse(entry.getString("id"));
            if (id != null) Registries.ENCHANTMENT.getOrEmpty(id).ifPresent(e -> result.put(e, entry.getInt("lvl")));
        }
        return result;
    }
}
