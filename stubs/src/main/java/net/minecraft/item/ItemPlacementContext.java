// Stand-in for Minecraft 1.20.1 (Yarn names): where and how a block item is placed. Not the real code.
package net.minecraft.item;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.Hand;
import net.minecraft.util.hit.BlockHitResult;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Direction;
import net.minecraft.world.World;

public class ItemPlacementContext {
    private final PlayerEntity player;
    private final ItemStack stack;
    private final BlockHitResult hit;
    private final BlockPos pos;

    public ItemPlacementContext(PlayerEntity player, Hand hand, ItemStack stack, BlockHitResult hit) {
        this.player = player;
        this.stack = stack;
        this.hit = hit;
        BlockPos clicked = hit.getBlockPos();
        // Only air is placed into directly; the game also places into a clicked replaceable block
        // such as tall grass.
        this.pos = getWorld().getBlockState(clicked).isAir() ? clicked : clicked.offset(hit.getSide());
    }

    public World getWorld() { return player.getWorld(); }
    public PlayerEntity getPlayer() { return player; }
    public ItemStack getStack() { return stack; }
    public Direction getSide() { return hit.getSide(); }
    public BlockPos getBlockPos() { return pos; }
    public Direction getHorizontalPlayerFacing() { return player.getHorizontalFacing(); }
}
