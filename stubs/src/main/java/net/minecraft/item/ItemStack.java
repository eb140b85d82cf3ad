// Stand-in for Minecraft 1.20.1 (Yarn names): a count of an item with optional NBT. Not the real code.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.client.item.TooltipContext;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.NbtCompound;
import net.minecraft.nbt.NbtElement;
import net.minecraft.nbt.NbtList;
import net.minecraft.registry.Registries;
import net.minecraft.registry.tag.TagKey;
import net.minecraft.text.Text;
import net.minecraft.util.Identifier;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private NbtCompound nbt;

    public ItemStack(ItemConvertible item) { this(item, 1); }

    public ItemStack(ItemConvertible item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean isOf(Item item) { return getItem() == item; }
    public boolean isIn(TagKey<Item> tag) { return Registries.ITEM.isIn(getItem(), tag); }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void increment(int amount) { count += amount; }
    public void decrement(int amount) { count -= amount; }
    public int getMaxCount() { return getItem().getMaxCount(); }

    public ItemStack split(int amount) {
        int n = Math.min(amount, getCount());
        ItemStack part = copy();
        part.setCount(n);
        decrement(n);
        return part;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        if (nbt != null) copy.nbt = nbt.copy();
        return copy;
    }

    public NbtCompound getNbt() { return nbt; }

    public NbtCompound getOrCreateNbt() {
        if (nbt == null) nbt = new NbtCompound();
        return nbt;
    }

    public NbtCompound getSubNbt(String key) { return nbt != null && nbt.contains(key, NbtElement.COMPOUND_TYPE) ? nbt.getCompound(key) : null; }
    public void setSubNbt(String key, NbtElement element) { getOrCreateNbt().put(key, element); }
    /**
     * Custom names from the display tag are ignored here, where the game shows them.
     */
    public Text getName() { return getItem().getName(this); }

    /**
     * The game lists the item's own lines before enchantments and adds hidden-flag, attribute and
     * advanced lines; here enchantments come first and context is only passed on.
     */
    public List<Text> getTooltip(PlayerEntity player, TooltipContext context) {
        List<Text> lines = new ArrayList<>();
        lines.add(getName());
        EnchantmentHelper.get(this).forEach((enchantment, level) -> lines.add(enchantment.getName(level)));
        getItem().appendTooltip(this, player == null ? null : player.getWorld(), lines, context);
        return lines;
    }

    public void addEnchantment(Enchantment enchantment, int level) {
        NbtCompound root = getOrCreateNbt();
        if (!root.contains("Enchantments", NbtElement.LIST_TYPE)) root.put("Enchantments", new NbtList());
        NbtCompound entry = new NbtCompound();
        entry.putString("id", String.valueOf(Registries.ENCHANTMENT.getId(enchantment)));
        entry.putShort("lvl", (short) level);
        root.getList("Enchantments", NbtElement.COMPOUND_TYPE).add(entry);
    }

    public NbtList getEnchantments() { return nbt != null ? nbt.getList("Enchantments", NbtElement.COMPOUND_TYPE) : new NbtList(); }

    public NbtCompound writeNbt(NbtCompound out) {
        out.putString("id", Registries.ITEM.getId(getItem()).toString());
        out.putByte("Count", (byte) getCount());
        if (nbt != null) out.put("tag", nbt.copy());
        return out;
    }

    public static ItemStack fromNbt(NbtCompound in) {
        Identifier id = Identifier.tryParse(in.getString("id"));
        Item item = id == null ? null : Registries.ITEM.getOrEmpty(id).orElse(null);
        if (item == null) return EMPTY;
        ItemStack stack = new ItemStack(item, in.getByte("Count"));
        if (in.contains("tag", NbtElement.COMPOUND_TYPE)) stack.nbt = in.getCompound("tag").copy();
        return stack;
    }

    /**
     * Two empty stacks never combine here, where the game reports that they can.
     */
    public static boolean canCombine(ItemStack a, ItemStack b) { return !a.isEmpty() && a.isOf(b.getItem()) && Objects.equals(a.nbt, b.nbt); }

    public static boolean areEqual(ItemStack a, ItemStack b) {
        return a.isEmpty() && b.isEmpty() || canCombine(a, b) && a.getCount() == b.getCount();
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
