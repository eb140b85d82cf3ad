/*
 * Part block of the upgrader multiblock: it has no block entity, so on each use or break it finds
 * the main upgrader block entity nearby and forwards the action to it. A use is rotated into the
 * main block's facing frame and matched to a wall slot, which picks item interaction, multiplier
 * cycling or reward selection. Breaking a part also breaks the main block, and a part that a
 * player places by hand is removed at once.
 */
package ru.vallerix.gambled.block;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.entity.BlockEntity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.hit.BlockHitResult;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Direction;
import net.minecraft.util.math.Vec3i;
import net.minecraft.world.BlockView;
import net.minecraft.world.World;

import org.jetbrains.annotations.Nullable;

import ru.vallerix.gambled.block.entity.UpgraderBlockEntity;

public class UpgraderPartBlock extends Block {

    /**
     * Offsets in the main block's frame after rotation by getRelativePos: x runs left to right, y
     * runs up, and z is 0 because parts sit in the main block's wall plane. POS_TOP_CENTER has no
     * action in onUse.
     */
    public static final Vec3i POS_TOP_LEFT = new Vec3i(-1, 1, 0);
    public static final Vec3i POS_BOTTOM_LEFT = new Vec3i(-1, 0, 0);
    public static final Vec3i POS_TOP_CENTER = new Vec3i(0, 1, 0);
    public static final Vec3i POS_TOP_RIGHT = new Vec3i(1, 1, 0);
    public static final Vec3i POS_BOTTOM_RIGHT = new Vec3i(1, 0, 0);

    public UpgraderPartBlock(AbstractBlock.Settings settings) {
        super(settings);
    }

    @Override
    public ActionResult onUse(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockHitResult hit) {
        // Only the server handles the click, and only for the main hand, so one right-click
        // triggers one action instead of one per hand.
        if (world.isClient || hand != Hand.MAIN_HAND) return ActionResult.PASS;

        UpgraderBlockEntity mainBE = findMainBE(world, pos);

        if (mainBE != null) {
            BlockPos mainPos = mainBE.getPos();

            // The main block's facing decides how this part's offset is rotated into the slot
            // layout.
            Direction mainFacing = world.getBlockState(mainPos).get(UpgraderBlock.FACING);

            Vec3i relativePartPos = getRelativePos(pos, mainPos, mainFacing);

            if (relativePartPos != null) {
                if (relativePartPos.equals(POS_TOP_LEFT)) {
                    return mainBE.handleItemInteraction(player, hand);
                } else if (relativePartPos.equals(POS_BOTTOM_LEFT)) {
                    return mainBE.cycleMultiplier(player);
                } else if (relativePartPos.equals(POS_TOP_RIGHT) || relativePartPos.equals(POS_BOTTOM_RIGHT)) {
                    return mainBE.cycleRewardSelection(player);
                }
            }
            // Top center, or any offset outside the layout, does nothing.
            return ActionResult.PASS;
        }
        return ActionResult.PASS;
    }


    @Override
    public void onBreak(World world, BlockPos pos, BlockState state, PlayerEntity player) {
        // Когда часть блока сломана, нужно обработать логику удаления
        if (!world.isClient()) {
            // Сначала проверяем основной блок
            UpgraderBlockEntity mainBE = findMainBE(world, pos);
            // Breaks the main block with drops, credited to the player; super.onBreak then runs
            // for this part in every case.
            if (mainBE != null) {
                BlockPos mainPos = mainBE.getPos();
                // Ломаем основной блок, если он существует
                world.breakBlock(mainPos, true, player);
            }
        }
        super.onBreak(world, pos, state, player);
    }

    @Override
    public void onPlaced(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack itemStack) {
        // A player placing this block has it removed at once with no drop; placements whose placer
        // is null or not a player keep it.
        if (placer instanceof PlayerEntity) {
            world.breakBlock(pos, false);
        }
        super.onPlaced(world, pos, state, placer, itemStack);
    }

    @Nullable
    private UpgraderBlockEntity findMainBE(World world, BlockPos partPos) {
        // Сначала проверяем все стороны на наличие сущности
        for (int dy = 0; dy >= -1; dy--) {
            // Searches the 3x3 ring at the part's level, then the layer below; the first
            // UpgraderBlockEntity whose wall holds this part wins, so a neighbouring upgrader
            // never claims it.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // Skips the part's own position.
                    if (dx == 0 && dy == 0 && dz == 0) continue;

                    BlockPos checkPos = partPos.add(dx, dy, dz);
                    BlockEntity be = world.getBlockEntity(checkPos);
                    // A block entity is accepted only if it is an upgrader and holdsPart passes
                    // for this part's position.
                    if (be instanceof UpgraderBlockEntity && UpgraderBlock.holdsPart(world, checkPos, partPos)) {
                        return (UpgraderBlockEntity) be;
                    }
                }
            }
        }

        // Если не нашли основной блок рядом, ищем на один и два блока ниже
        BlockEntity beBelow = world.getBlockEntity(partPos.down());
        // Fallback: the blocks one and two below are accepted on type alone, without the holdsPart
        // check.
        if (beBelow instanceof UpgraderBlockEntity) {
            return (UpgraderBlockEntity) beBelow;
        }

        BlockEntity beBelow2 = world.getBlockEntity(partPos.down(2));
        if (beBelow2 instanceof UpgraderBlockEntity) {
            return (UpgraderBlockEntity) beBelow2;
        }

        return null;
    }

    @Nullable
    private Vec3i getRelativePos(BlockPos partPos, BlockPos mainPos, Direction mainFacing) {
        // Example: main block facing EAST with the part at mainPos + (0, 1, -1); delta (0, 1, -1)
        // becomes (z, y, -x) = (-1, 1, 0), which is POS_TOP_LEFT. NORTH is the identity frame.
        BlockPos delta = partPos.subtract(mainPos);

        Vec3i rotatedDelta;
        switch (mainFacing) {
            case NORTH -> rotatedDelta = new Vec3i(delta.getX(), delta.getY(), delta.getZ());
            case SOUTH -> rotatedDelta = new Vec3i(-delta.getX(), delta.getY(), -delta.getZ());
            case WEST -> rotatedDelta = new Vec3i(-delta.getZ(), delta.getY(), delta.getX());
            case EAST -> rotatedDelta = new Vec3i(delta.getZ(), delta.getY(), -delta.getX());
            // UP and DOWN have no layout, so no slot is resolved.
            default -> {
                return null;
            }
        }

        // A nonzero rotated z puts the part in front of or behind the wall plane, so it maps to no
        // slot.
        return rotatedDelta.getZ() == 0 ? rotatedDelta : null;
    }

    /**
     * Renders through the block's JSON model.
     */
    public BlockRenderType getRenderType(BlockState state) {
        return BlockRenderType.MODEL;
    }

    /**
     * Delegates unchanged, so breaking speed follows the settings copied from reinforced
     * deepslate.
     */
    @Override
    public float calcBlockBreakingDelta(BlockState state, PlayerEntity player, BlockView world, BlockPos pos) {
        return super.calcBlockBreakingDelta(state, player, world, pos);
    }
}
