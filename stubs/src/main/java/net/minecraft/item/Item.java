// Stand-in for Minecraft 1.20.1 (Yarn names): item. Not the real code.
package net.minecraft.item;

import java.util.List;
import net.minecraft.client.item.TooltipContext;
import net.minecraft.registry.Registries;
import net.minecraft.text.Text;
import net.minecraft.world.World;

public class Item implements ItemConvertible {
    private final int maxCount;
    private final int maxDamage;

    public Item(Settings settings) {
        maxCount = settings.maxCount;
        maxDamage = settings.maxDamage;
    }

    @Override public Item asItem() { return this; }
    public int getMaxCount() { return maxCount; }
    public boolean isDamageable() { return maxDamage > 0; }
    public String getTranslationKey() { return Registries.ITEM.getId(this).toTranslationKey("item"); }
    public Text getName() { return Text.translatable(getTranslationKey()); }
    public Text getName(ItemStack stack) { return getName(); }
    public void appendTooltip(ItemStack stack, World world, List<Text> tooltip, TooltipContext context) {}
    @Override public String toString() { return Registries.ITEM.getId(this).getPath(); }

    /**
     * Only maxDamage can be set here; Minecraft's Settings also offers maxCount, rarity, food and
     * more.
     */
    public static class Settings {
        int maxCount = 64;
        int maxDamage;

        public Settings maxDamage(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxCount = 1;
            return this;
        }
    }
}
