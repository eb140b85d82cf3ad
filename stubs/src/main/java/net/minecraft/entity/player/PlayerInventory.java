// Stand-in for Minecraft 1.20.1 (Yarn names): player inventory (36 main slots, then the off hand). Not the real code.
package net.minecraft.entity.player;

import net.minecraft.inventory.Inventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.collection.DefaultedList;

/**
 * Without armor slots, slot 36 is the off hand here; in the game it is 40.
 */
public class PlayerInventory implements Inventory {
    public final DefaultedList<ItemStack> main = DefaultedList.ofSize(36, ItemStack.EMPTY);
    public final DefaultedList<ItemStack> offHand = DefaultedList.ofSize(1, ItemStack.EMPTY);
    public int selectedSlot;

    public ItemStack getMainHandStack() { return main.get(selectedSlot); }

    public boolean insertStack(ItemStack stack) {
        // Partial stacks fill in slot order here; the game tries the selected slot and off hand
        // first.
        for (int i = 0; i < size() && !stack.isEmpty(); i++) {
            ItemStack s = getStack(i);
            if (ItemStack.canCombine(s, stack) && s.getCount() < s.getMaxCount()) {
                int n = Math.min(stack.getCount(), s.getMaxCount() - s.getCount());
                s.increment(n);
                stack.decrement(n);
            }
        }
        for (int i = 0; i < main.size() && !stack.isEmpty(); i++) {
            if (main.get(i).isEmpty()) main.set(i, stack.split(stack.getMaxCount()));
        }
        return stack.isEmpty();
    }

    @Override public int size() { return main.size() + offHand.size(); }

    @Override
    public boolean isEmpty() {
        for (int i = 0; i < size(); i++) if (!getStack(i).isEmpty()) return false;
        return true;
    }

    @Override public ItemStack getStack(int slot) { return slot < main.size() ? main.get(slot) : offHand.get(slot - main.size()); }

    @Override
    public ItemStack removeStack(int slot, int amount) {
        ItemStack s = getStack(slot);
        return s.isEmpty() ? ItemStack.EMPTY : s.split(amount);
    }

    @Override
    public ItemStack removeStack(int slot) {
        ItemStack s = getStack(slot);
        setStack(slot, ItemStack.EMPTY);
        return s;
    }

    @Override
    public void setStack(int slot, ItemStack stack) {
        if (slot < main.size()) main.set(slot, stack);
        else offHand.set(slot - main.size(), stack);
    }

    @Override public void markDirty() {}
    @Override public boolean canPlayerUse(PlayerEntity player) { return true; }

    @Override
    public void clear() {
        main.clear();
        offHand.clear();
    }
}
