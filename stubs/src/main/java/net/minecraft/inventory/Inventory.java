// Stand-in for Minecraft 1.20.1 (Yarn names): inventory. Not the real code.
package net.minecraft.inventory;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public interface Inventory {
    int size();
    boolean isEmpty();
    ItemStack getStack(int slot);
    ItemStack removeStack(int slot, int amount);
    ItemStack removeStack(int slot);
    void setStack(int slot, ItemStack stack);
    void markDirty();
    boolean canPlayerUse(PlayerEntity player);
    void clear();

    default boolean isValid(int slot, ItemStack stack) { return true; }

    default int count(Item item) {
        int n = 0;
        for (int i = 0; i < size(); i++) if (getStack(i).isOf(item)) n += getStack(i).getCount();
        return n;
    }
}
