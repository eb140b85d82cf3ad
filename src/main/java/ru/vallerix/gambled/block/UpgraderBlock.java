/*
 * The upgrader's main block, together with the wall geometry that the crash game also uses.
 * getPartPositions turns the five local offsets into world positions for a given facing, and
 * placeParts, removeParts and holdsPart are built on it. A change to PART_OFFSETS or to the
 * rotation therefore moves both machines' walls and the part-to-main lookup together. The block
 * faces whoever places it, ticks through UpgraderBlockEntity.tick, starts a spin on a server
 * main-hand click, and scatters its inventory when it is removed.
 */
package ru.vallerix.gambled.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.BlockWithEntity;
import net.minecraft.block.entity.BlockEntity;
import net.minecraft.block.entity.BlockEntityTicker;
import net.minecraft.block.entity.BlockEntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemPlacementContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.StateManager;
import net.minecraft.state.property.DirectionProperty;
import net.minecraft.state.property.Properties;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.ItemScatterer;
import net.minecraft.util.hit.BlockHitResult;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Direction;
import net.minecraft.util.math.Vec3i;
import net.minecraft.world.World;

import org.jetbrains.annotations.Nullable;

import ru.vallerix.gambled.GambledMod;
import ru.vallerix.gambled.block.entity.UpgraderBlockEntity;

/**
 * Main block of the upgrader: the bottom centre of a wall 3 wide and 2 high whose other five
 * places hold UPGRADER_PART_BLOCK. A click on it starts a spin.
 */
public class UpgraderBlock extends BlockWithEntity {
    public static final DirectionProperty FACING = Properties.HORIZONTAL_FACING;

    /**
     * The order of this list is the order of getPartPositions' result, which callers index into.
     */
    private static final List<Vec3i> PART_OFFSETS = List.of(UpgraderPartBlock.POS_TOP_LEFT, UpgraderPartBlock.POS_BOTTOM_LEFT,
            UpgraderPartBlock.POS_TOP_CENTER, UpgraderPartBlock.POS_TOP_RIGHT, UpgraderPartBlock.POS_BOTTOM_RIGHT);

    public UpgraderBlock(AbstractBlock.Settings settings) {
        super(settings);
        // NORTH is only the default; getPlacementState sets the facing on placement.
        setDefaultState(getStateManager().getDefaultState().with(FACING, Direction.NORTH));
    }

    /**
     * World places of the five parts of a wall whose main block is at mainPos; local x runs to the
     * right of a player facing the machine and local y up.
     */
    public static List<BlockPos> getPartPositions(BlockPos mainPos, Direction facing) {
        // Facing SOUTH gives EAST: a player to the south looking north has east on their right, so
        // a local x of 1 lands one block east and a local y of 1 one block up. The offset's z is
        // not used.
        Direction right = facing.rotateYCounterclockwise();
        List<BlockPos> positions = new ArrayList<>();
        for (Vec3i offset : PART_OFFSETS) {
            positions.add(mainPos.offset(right, offset.getX()).up(offset.getY()));
        }
        return positions;
    }

    /** Whether the wall of the machine whose main block is at mainPos holds partPos. */
    static boolean holdsPart(World world, BlockPos mainPos, BlockPos partPos) {
        // FACING is read from the state at mainPos, so mainPos must hold a block with that
        // property, such as either main block.
        return getPartPositions(mainPos, world.getBlockState(mainPos).get(FACING)).contains(partPos);
    }

    static void placeParts(World world, BlockPos mainPos, Direction facing, Block partBlock) {
        // Parts are set only on the server, and NOTIFY_ALL sends the change to clients. Whatever
        // occupies the five places is overwritten without a check.
        if (world.isClient) return;
        for (BlockPos partPos : getPartPositions(mainPos, facing)) {
            world.setBlockState(partPos, partBlock.getDefaultState(), Block.NOTIFY_ALL);
        }
    }

    static void removeParts(World world, BlockPos mainPos, Direction facing, Block partBlock) {
        for (BlockPos partPos : getPartPositions(mainPos, facing)) {
            // Only blocks of the given part kind are removed, so a neighbour that replaced a part
            // is kept; removeBlock drops nothing.
            if (world.getBlockState(partPos).isOf(partBlock)) {
                world.removeBlock(partPos, false);
            }
        }
    }

    @Override
    protected void appendProperties(StateManager.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getPlacementState(ItemPlacementContext ctx) {
        // The front faces the player who places it.
        return getDefaultState().with(FACING, ctx.getHorizontalPlayerFacing().getOpposite());
    }

    @Override
    public BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // Each main block gets its own UpgraderBlockEntity, which holds the item and the spin
        // state.
        return new UpgraderBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(World world, BlockState state, BlockEntityType<T> type) {
        // The ticker is returned only for the upgrader's block entity type; for any other type
        // checkType gives null.
        return checkType(type, GambledMod.UPGRADER_BLOCK_ENTITY, UpgraderBlockEntity::tick);
    }

    @Override
    public BlockRenderType getRenderType(BlockState state) {
        // MODEL draws the block's model in addition to whatever the block entity renderer draws.
        return BlockRenderType.MODEL;
    }

    @Override
    public ActionResult onUse(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockHitResult hit) {
        // Client and off-hand calls pass, so a click starts at most one spin.
        if (world.isClient || hand != Hand.MAIN_HAND) return ActionResult.PASS;
        if (world.getBlockEntity(pos) instanceof UpgraderBlockEntity upgrader) {
            // The spin's own result is returned unchanged, so a refused spin can answer something
            // other than SUCCESS.
            return upgrader.tryStartSpin(player);
        }
        return ActionResult.PASS;
    }

    @Override
    public void onPlaced(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack itemStack) {
        super.onPlaced(world, pos, state, placer, itemStack);
        // The wall is built after super's placement handling, in the facing just chosen.
        placeParts(world, pos, state.get(FACING), GambledMod.UPGRADER_PART_BLOCK);
    }

    @Override
    public void onStateReplaced(BlockState state, World world, BlockPos pos, BlockState newState, boolean moved) {
        // Only a change to a different block tears the machine down; a change of state within this
        // block keeps it.
        if (!state.isOf(newState.getBlock())) {
            // The held item comes back before the block entity goes.
            if (world.getBlockEntity(pos) instanceof UpgraderBlockEntity upgrader) {
                // ItemScatterer drops every stack in the block entity's inventory at pos, so the
                // item inside is not lost with the block.
                ItemScatterer.spawn(world, pos, upgrader);
            }
            removeParts(world, pos, state.get(FACING), GambledMod.UPGRADER_PART_BLOCK);
        }
        // super runs last, after the inventory and the parts have been dealt with.
        super.onStateReplaced(state, world, pos, newState, moved);
    }
}
