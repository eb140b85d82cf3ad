// Stand-in for Minecraft 1.20.1 (Yarn names): registry keys. Not the real code.
package net.minecraft.registry;

import net.minecraft.block.Block;
import net.minecraft.block.entity.BlockEntityType;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.util.Identifier;

/**
 * Only five keys here; Minecraft's RegistryKeys declares many more.
 */
public class RegistryKeys {
    public static final RegistryKey<Registry<Block>> BLOCK = of("block");
    public static final RegistryKey<Registry<Item>> ITEM = of("item");
    public static final RegistryKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPE = of("block_entity_type");
    public static final RegistryKey<Registry<ItemGroup>> ITEM_GROUP = of("item_group");
    public static final RegistryKey<Registry<Enchantment>> ENCHANTMENT = of("enchantment");

    private static <T> RegistryKey<Registry<T>> of(String id) { return RegistryKey.ofRegistry(new Identifier(id)); }
}
