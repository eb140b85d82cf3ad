// Stand-in for Fabric API: the stacks an item group shows. Not the real code.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.item.ItemConvertible;
import net.minecraft.item.ItemStack;

public class FabricItemGroupEntries {
    private final List<ItemStack> displayStacks = new ArrayList<>();

    public void add(ItemStack stack) { displayStacks.add(stack); }
    public void add(ItemConvertible item) { add(new ItemStack(item)); }
    public List<ItemStack> getDisplayStacks() { return displayStacks; }
}
