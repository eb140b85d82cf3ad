// Stand-in for Minecraft 1.20.1 (Yarn names): the registries; vanilla content is registered on first use. Not the real code.
package net.minecraft.registry;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.block.entity.BlockEntityType;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.Items;
import net.minecraft.util.Identifier;

public final class Registries {
    public static final Registry<Block> BLOCK = new Registry<>(RegistryKeys.BLOCK, new Identifier("air"));
    public static final Registry<Item> ITEM = new Registry<>(RegistryKeys.ITEM, new Identifier("air"));
    /**
     * These two registries start empty here, while Minecraft's hold the vanilla block entity types
     * and item groups.
     */
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(RegistryKeys.BLOCK_ENTITY_TYPE, null);
    public static final Registry<ItemGroup> ITEM_GROUP = new Registry<>(RegistryKeys.ITEM_GROUP, null);
    public static final Registry<Enchantment> ENCHANTMENT = new Registry<>(RegistryKeys.ENCHANTMENT, null);

    static {
        Blocks.bootstrap();
        Items.bootstrap();
        Enchantments.bootstrap();
    }
}
