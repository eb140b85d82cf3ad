// Stand-in for Minecraft 1.20.1 (Yarn names): creative tab. Not the real code.
package net.minecraft.item;

import java.util.List;
import java.util.function.Supplier;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.registry.Registries;
import net.minecraft.text.Text;

public class ItemGroup {
    private final Supplier<ItemStack> icon;
    private final Text displayName;

    private ItemGroup(Supplier<ItemStack> icon, Text displayName) {
        this.icon = icon;
        this.displayName = displayName;
    }

    public Text getDisplayName() { return displayName; }

    /**
     * Each call rebuilds the list from the Fabric modify event alone, where the game returns
     * entries gathered at its last update.
     */
    public List<ItemStack> getDisplayStacks() {
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        Registries.ITEM_GROUP.getKey(this).ifPresent(key -> ItemGroupEvents.modifyEntriesEvent(key).invoker().modifyEntries(entries));
        return entries.getDisplayStacks();
    }

    public static class Builder {
        private Supplier<ItemStack> icon;
        private Text displayName;

        public Builder icon(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        public Builder displayName(Text displayName) {
            this.displayName = displayName;
            return this;
        }

        public ItemGroup build() { return new ItemGroup(icon, displayName); }
    }
}
