// Stand-in for Minecraft 1.20.1 (Yarn names): living entity. Not the real code.
package net.minecraft.entity;

import net.minecraft.world.World;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(World world) { super(world); }
}
