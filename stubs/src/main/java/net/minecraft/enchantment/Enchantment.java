// Stand-in for Minecraft 1.20.1 (Yarn names): enchantment. Not the real code.
package net.minecraft.enchantment;

import java.util.Objects;
import java.util.function.Predicate;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.registry.Registries;
import net.minecraft.text.MutableText;
import net.minecraft.text.Text;
import net.minecraft.util.Formatting;

public class Enchantment {
    private final int maxLevel;
    private final Predicate<Item> target;
    private final String exclusiveGroup;

    protected Enchantment(int maxLevel, Predicate<Item> target, String exclusiveGroup) {
        this.maxLevel = maxLevel;
        this.target = target;
        this.exclusiveGroup = exclusiveGroup;
    }

    public int getMaxLevel() { return maxLevel; }
    public boolean isAvailableForRandomSelection() { return true; }
    public boolean canCombine(Enchantment other) { return this != other && (exclusiveGroup == null || !Objects.equals(exclusiveGroup, other.exclusiveGroup)); }
    public boolean isAcceptableItem(ItemStack stack) { return target.test(stack.getItem()); }
    public String getTranslationKey() { return Registries.ENCHANTMENT.getId(this).toTranslationKey("enchantment"); }

    public Text getName(int level) {
        MutableText name = Text.translatable(getTranslationKey()).formatted(Formatting.GRAY);
        // The level is always appended, where the game drops it at level 1 of a one-level
        // enchantment and shows curses red.
        return name.append(" ").append(Text.translatable("enchantment.level." + level));
    }

}
