/*
 * Block item for the crash game that stores the consumed material as an item id string in the
 * stack's BlockEntityTag and shows that material's name in its tooltip.
 */
package ru.vallerix.gambled.block;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.item.TooltipContext;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NbtCompound;
import net.minecraft.nbt.NbtString;
import net.minecraft.text.Text;
import net.minecraft.util.Formatting;
import net.minecraft.util.Identifier;
import net.minecraft.world.World;

import org.jetbrains.annotations.Nullable;

public class CrashGameBlockItem extends BlockItem {

    public CrashGameBlockItem(Block block, Item.Settings settings) {
        super(block, settings);
    }

    /**
     * Builds a single-item stack whose BlockEntityTag holds ConsumedMaterial; vanilla copies
     * BlockEntityTag into the block entity when the block is placed, so the material reaches the
     * placed crash game.
     */
    public static ItemStack getItemStackForMaterial(BlockItem blockItem, String material) {
        ItemStack stack = new ItemStack(blockItem);
        NbtCompound nbt = new NbtCompound();
        nbt.put("ConsumedMaterial", NbtString.of(material));
        stack.setSubNbt("BlockEntityTag", nbt);
        return stack;
    }

    @Override
    public void appendTooltip(ItemStack stack, @Nullable World world, List<Text> tooltip, TooltipContext context) {
        super.appendTooltip(stack, world, tooltip, context);
        NbtCompound blockEntityTag = stack.getSubNbt("BlockEntityTag");

        // Example: ConsumedMaterial "minecraft:gold_ingot" yields the key
        // item.minecraft.gold_ingot, shown in gray; a stack without the tag, such as a bare crash
        // game item, gets the default line in dark gray.
        if (blockEntityTag != null && blockEntityTag.contains("ConsumedMaterial")) {
            String value = blockEntityTag.getString("ConsumedMaterial");
            Identifier consumedMaterial = Identifier.tryParse(value);
            tooltip.add(Text.translatable(consumedMaterial.toTranslationKey("item")).formatted(Formatting.GRAY));
        } else {
            tooltip.add(Text.translatable("item.gambled.crashgame.tooltip.default").formatted(Formatting.DARK_GRAY));
        }
    }

}
