// Stand-in for Minecraft 1.20.1 (Yarn names): dropped item. Not the real code.
package net.minecraft.entity;

import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemEntity extends Entity {
    private final ItemStack stack;

    public ItemEntity(World world, double x, double y, double z, ItemStack stack) {
        super(world);
        setPosition(x, y, z);
        this.stack = stack;
    }

    public ItemStack getStack() { return stack; }
}
