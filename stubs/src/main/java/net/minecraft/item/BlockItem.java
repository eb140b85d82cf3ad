// Stand-in for Minecraft 1.20.1 (Yarn names): item that places a block. Not the real code.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.entity.BlockEntity;
import net.minecraft.nbt.NbtCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Settings settings) {
        super(settings);
        this.block = block;
    }

    public Block getBlock() { return block; }
    @Override public String getTranslationKey() { return block.getTranslationKey(); }

    public ActionResult place(ItemPlacementContext context) {
        World world = context.getWorld();
        BlockPos pos = context.getBlockPos();
        ItemStack stack = context.getStack();
        BlockState state = block.getPlacementState(context);
        if (state == null || !world.getBlockState(pos).isAir() || !world.setBlockState(pos, state, 11)) return ActionResult.FAIL;
        NbtCompound tag = stack.getSubNbt("BlockEntityTag");
        BlockEntity be = world.getBlockEntity(pos);
        if (tag != null && be != null) {
            NbtCompound nbt = be.createNbt();
            nbt.copyFrom(tag);
            be.readNbt(nbt);
            be.markDirty();
        }
        block.onPlaced(world, pos, state, context.getPlayer(), stack);
        // The stack shrinks even in creative mode, and there is no sound or entity-collision
        // check, unlike the game.
        stack.decrement(1);
        return ActionResult.SUCCESS;
    }
}
