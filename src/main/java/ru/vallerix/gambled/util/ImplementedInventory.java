/*
 * Implements Inventory's slot operations as defaults over the list from getItems(). Each default
 * that changes a slot calls markDirty, either directly or through setStack.
 */
package ru.vallerix.gambled.util;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.Inventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.collection.DefaultedList;

/**
 * An inventory backed by the list that getItems() returns; every slot operation works on that
 * list, so an implementer only supplies the list and markDirty.
 */
public interface ImplementedInventory extends Inventory {

    /**
     * The list's size is the inventory's size, and slots are its indexes.
     */
    DefaultedList<ItemStack> getItems();

    @Override
    default int size() {
        return getItems().size();
    }

    @Override
    default boolean isEmpty() {
        return getItems().stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    default ItemStack getStack(int slot) {
        return getItems().get(slot);
    }

    @Override
    default ItemStack removeStack(int slot, int amount) {
        // split takes up to amount items off the slot's own stack and returns them; an empty slot
        // gives an empty stack, and markDirty runs either way.
        ItemStack removed = getStack(slot).split(amount);
        markDirty();
        return removed;
    }

    @Override
    default ItemStack removeStack(int slot) {
        ItemStack removed = getStack(slot);
        // Going through setStack empties the slot and calls markDirty.
        setStack(slot, ItemStack.EMPTY);
        return removed;
    }

    @Override
    default void setStack(int slot, ItemStack stack) {
        getItems().set(slot, stack);
        markDirty();
    }

    @Override
    default void clear() {
        // DefaultedList.clear resets each entry to its default instead of shrinking the list, so
        // the slot count stays the same.
        getItems().clear();
        markDirty();
    }

    @Override
    default boolean canPlayerUse(PlayerEntity player) {
        // Every player may use the inventory.
        return true;
    }
}
