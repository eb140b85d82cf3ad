/*
 * Server-side behaviour of the crash game's main block. It faces whoever places it, builds and
 * removes its wall of part blocks through UpgraderBlock's shared helpers, and sends main-hand
 * clicks to its CrashGameBlockEntity: an empty hand withdraws and any other stack deposits.
 * Ticking goes to CrashGameBlockEntity.tick through getTicker, and comparators read the block
 * entity's own output.
 */
package ru.vallerix.gambled.block;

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
import net.minecraft.server.network.ServerPlayerEntity;
import net.minecraft.state.StateManager;
import net.minecraft.state.property.DirectionProperty;
import net.minecraft.state.property.Properties;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.hit.BlockHitResult;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Direction;
import net.minecraft.world.World;

import org.jetbrains.annotations.Nullable;

import ru.vallerix.gambled.GambledMod;
import ru.vallerix.gambled.block.entity.CrashGameBlockEntity;

/**
 * Main block of the crash game, shaped like the upgrader: the bottom centre of a 3 x 2 wall of
 * CRASH_GAME_PART_BLOCK. A click with the material bets it, an empty hand cashes out.
 */
public class CrashGameBlock extends BlockWithEntity {
    public static final DirectionProperty FACING = Properties.HORIZONTAL_FACING;

    public CrashGameBlock(AbstractBlock.Settings settings) {
        super(settings);
        // NORTH is only the default; getPlacementState sets the real facing when the block is
        // placed.
        setDefaultState(getStateManager().getDefaultState().with(FACING, Direction.NORTH));
    }

    @Override
    protected void appendProperties(StateManager.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getPlacementState(ItemPlacementContext ctx) {
        // The opposite of the player's horizontal facing, so a player looking north places a
        // machine that faces south, back toward them.
        return getDefaultState().with(FACING, ctx.getHorizontalPlayerFacing().getOpposite());
    }

    @Override
    public BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        return new CrashGameBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(World world, BlockState state, BlockEntityType<T> type) {
        // checkType returns the ticker only for the crash game's block entity type and null for
        // any other type, so no other block entity is ticked with this method.
        return checkType(type, GambledMod.CRASH_GAME_BLOCK_ENTITY_TYPE, CrashGameBlockEntity::tick);
    }

    @Override
    public BlockRenderType getRenderType(BlockState state) {
        // BlockWithEntity draws nothing by default; MODEL draws the block's model as well as the
        // panel from its renderer.
        return BlockRenderType.MODEL;
    }

    @Override
    public ActionResult onUse(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockHitResult hit) {
        // Only the server's main-hand call acts, so one click is not handled twice, once per hand.
        if (world.isClient || hand != Hand.MAIN_HAND) return ActionResult.PASS;
        // Both a crash block entity and a server player are needed; if either is missing the call
        // falls through to PASS.
        if (world.getBlockEntity(pos) instanceof CrashGameBlockEntity crashGame && player instanceof ServerPlayerEntity serverPlayer) {
            ItemStack heldStack = player.getStackInHand(hand);
            if (heldStack.isEmpty()) {
                crashGame.withdraw(serverPlayer);
            } else {
                crashGame.deposit(serverPlayer, heldStack);
            }
            // SUCCESS is returned after either branch; the block entity reports the result of the
            // bet or cash-out itself.
            return ActionResult.SUCCESS;
        }
        return ActionResult.PASS;
    }

    @Override
    public void onPlaced(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack itemStack) {
        super.onPlaced(world, pos, state, placer, itemStack);
        // placeParts does nothing on the client and overwrites whatever occupies the five wall
        // places.
        UpgraderBlock.placeParts(world, pos, state.get(FACING), GambledMod.CRASH_GAME_PART_BLOCK);
    }

    @Override
    public void onStateReplaced(BlockState state, World world, BlockPos pos, BlockState newState, boolean moved) {
        // Runs only when the block becomes a different block; a change of state within this block
        // keeps the deposits and the wall.
        if (!state.isOf(newState.getBlock())) {
            if (world.getBlockEntity(pos) instanceof CrashGameBlockEntity crashGame) {
                // Deposits are cleared while the block entity still exists, before super removes
                // it.
                crashGame.clearDepositsOnBreak();
            }
            // Only blocks that are still crash parts are removed, so anything built in their
            // places since stays.
            UpgraderBlock.removeParts(world, pos, state.get(FACING), GambledMod.CRASH_GAME_PART_BLOCK);
        }
        super.onStateReplaced(state, world, pos, newState, moved);
    }

    @Override
    public boolean hasComparatorOutput(BlockState state) {
        return true;
    }

    @Override
    public int getComparatorOutput(BlockState state, World world, BlockPos pos) {
        // Gives 0 when no crash block entity is at pos.
        return world.getBlockEntity(pos) instanceof CrashGameBlockEntity crashGame ? crashGame.getComparatorOutput() : 0;
    }
}
