// Stand-in for Minecraft 1.20.1 (Yarn names): inventory helpers. Not the real code.
package net.minecraft.inventory;

import java.util.function.Predicate;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NbtCompound;
import net.minecraft.nbt.NbtElement;
import net.minecraft.nbt.NbtList;
import net.minecraft.util.collection.DefaultedList;

public class Inventories {
    public static NbtCompound writeNbt(NbtCompound nbt, DefaultedList<ItemStack> stacks, boolean setIfEmpty) {
        NbtList list = new NbtList();
        for (int i = 0; i < stacks.size(); i++) {
            if (stacks.get(i).isEmpty()) continue;
            NbtCompound slot = new NbtCompound();
            slot.putByte("Slot", (byte) i);
            list.add(stacks.get(i).writeNbt(slot));
        }
        if (!list.isEmpty() || setIfEmpty) nbt.put("Items", list);
        return nbt;
    }

    public static void readNbt(NbtCompound nbt, DefaultedList<ItemStack> stacks) {
        NbtList list = nbt.getList("Items", NbtElement.COMPOUND_TYPE);
        for (int i = 0; i < list.size(); i++) {
            NbtCompound c = list.getCompound(i);
            int slot = c.getByte("Slot") & 255;
            if (slot < stacks.size()) stacks.set(slot, ItemStack.fromNbt(c));
        }
    }

    /**
     * Unlike the game, a negative maxCount removes nothing instead of everything, and a dry run
     * stops at maxCount rather than counting every match.
     */
    public static int remove(Inventory inventory, Predicate<ItemStack> shouldRemove, int maxCount, boolean dryRun) {
        int removed = 0;
        for (int i = 0; i < inventory.size() && removed < maxCount; i++) {
            ItemStack s = inventory.getStack(i);
            if (s.isEmpty() || !shouldRemove.test(s)) continue;
            int n = Math.min(s.getCount(), maxCount - removed);
            if (!dryRun) inventory.removeStack(i, n);
            removed += n;
        }
        return removed;
    }
}
