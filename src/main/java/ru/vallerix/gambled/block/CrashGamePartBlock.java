package ru.vallerix.gambled.block;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.hit.BlockHitResult;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import org.jetbrains.annotations.Nullable;

import ru.vallerix.gambled.block.entity.CrashGameBlockEntity;

/**
 * Filler block of the crash game wall; a click on it counts as a click on the main block, and
 * breaking it breaks the whole machine.
 */
public class CrashGamePartBlock extends Block {

    public CrashGamePartBlock(AbstractBlock.Settings settings) {
        super(settings);
    }

    @Override
    public ActionResult onUse(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockHitResult hit) {
        CrashGameBlockEntity mainBE = findMainBE(world, pos);
        if (mainBE == null) return ActionResult.PASS;
        BlockState mainState = world.getBlockState(mainBE.getPos());
        return mainState.getBlock().onUse(mainState, world, mainBE.getPos(), player, hand, hit);
    }

    @Override
    public void onBreak(World world, BlockPos pos, BlockState state, PlayerEntity player) {
        CrashGameBlockEntity mainBE = findMainBE(world, pos);
        if (!world.isClient() && mainBE != null) {
            world.breakBlock(mainBE.getPos(), true, player);
        }
        super.onBreak(world, pos, state, player);
    }

    @Override
    public void onPlaced(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack itemStack) {
        // Parts exist only as pieces of a built machine.
        if (placer instanceof PlayerEntity) {
            world.breakBlock(pos, false);
        }
        super.onPlaced(world, pos, state, placer, itemStack);
    }

    // The main block stands on the part's level or the one below, at most one block to the side,
    // and its wall holds this part.
    @Nullable
    private CrashGameBlockEntity findMainBE(World world, BlockPos partPos) {
        for (int dy = 0; dy >= -1; dy--) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos checkPos = partPos.add(dx, dy, dz);
                    if (world.getBlockEntity(checkPos) instanceof CrashGameBlockEntity mainBE && UpgraderBlock.holdsPart(world, checkPos, partPos)) {
                        return mainBE;
                    }
                }
            }
        }
        return null;
    }
}
