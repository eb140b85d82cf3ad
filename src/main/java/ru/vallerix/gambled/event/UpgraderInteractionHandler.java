/*
 * Routes server-side main-hand block clicks to a nearby upgrader block entity when the clicked
 * block lies in one of its interactive zones. interact scans the 3x3x3 cube around the clicked
 * position for upgrader blocks. For each one, getRelativeInteractionPos turns the click offset
 * into that upgrader's local frame. A matching zone is then sent to the block entity's item,
 * multiplier or reward handler. The first upgrader whose zone matches wins, and every other click
 * passes so normal block use goes on.
 */
package ru.vallerix.gambled.event;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.block.BlockState;
import net.minecraft.block.entity.BlockEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.hit.BlockHitResult;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Direction;
import net.minecraft.util.math.Vec3i;
import net.minecraft.world.World;

import org.jetbrains.annotations.Nullable;

import ru.vallerix.gambled.block.UpgraderBlock;
import ru.vallerix.gambled.block.entity.UpgraderBlockEntity;

public class UpgraderInteractionHandler implements UseBlockCallback {

    // Relative positions in the upgrader's local coordinate system
    // Item input/output zone
    private static final Vec3i ZONE_ITEM_IO = new Vec3i(-1, 1, 0);
    // Multiplier cycle zone
    private static final Vec3i ZONE_MULTIPLIER = new Vec3i(-1, 0, 0);
    // Reward cycle zones
    private static final Vec3i ZONE_REWARD_1 = new Vec3i(1, 1, 0);
    private static final Vec3i ZONE_REWARD_2 = new Vec3i(1, 0, 0);

    @Override
    public ActionResult interact(PlayerEntity player, World world, Hand hand, BlockHitResult hitResult) {
        // Only the server changes upgrader state, and ignoring the off-hand call keeps a single
        // click from being handled twice.
        if (world.isClient || hand != Hand.MAIN_HAND) {
            return ActionResult.PASS;
        }

        BlockPos hitPos = hitResult.getBlockPos();
        BlockState initialHitState = world.getBlockState(hitPos);

        // Every zone lies within one block of its upgrader, so checking the 27 positions around
        // the clicked block finds any upgrader the click could belong to. The loop returns on the
        // first zone hit, so scan order decides between overlapping upgraders.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // We are looking for an Upgrader block in a 3x3x3 cube around hitPos
                    BlockPos potentialBePos = hitPos.add(dx, dy, dz);
                    BlockState potentialBeState = world.getBlockState(potentialBePos);

                    if (potentialBeState.getBlock() instanceof UpgraderBlock) {
                        // If this IS the clicked block, its own onUse handles the interaction.
                        if (dx == 0 && dy == 0 && dz == 0 && initialHitState.getBlock() instanceof UpgraderBlock) {
                            return ActionResult.PASS;
                        }

                        BlockEntity be = world.getBlockEntity(potentialBePos);
                        if (be instanceof UpgraderBlockEntity upgraderBE) {
                            // Use the facing of the currently processed upgrader block.
                            Direction facing = potentialBeState.get(UpgraderBlock.FACING);
                            // Example: an upgrader at (10,64,10) facing NORTH, clicked at
                            // (11,65,10), gives delta (1,1,0) and local offset (-1,1,0), which is
                            // ZONE_ITEM_IO.
                            Vec3i relativeClickPos = getRelativeInteractionPos(hitPos, potentialBePos, facing);

                            // Local offsets (0,0,0) and (0,1,0) pass the range check but match no
                            // zone, so the scan moves on to the remaining candidates.
                            if (relativeClickPos != null) { // Click was on this upgrader structure
                                if (relativeClickPos.equals(ZONE_ITEM_IO)) {
                                    return upgraderBE.handleItemInteraction(player, hand);
                                } else if (relativeClickPos.equals(ZONE_MULTIPLIER)) {
                                    return upgraderBE.cycleMultiplier(player);
                                } else if (relativeClickPos.equals(ZONE_REWARD_1) || relativeClickPos.equals(ZONE_REWARD_2)) {
                                    return upgraderBE.cycleRewardSelection(player);
                                }
                            }
                        }
                    }
                }
            }
        }
        return ActionResult.PASS; // Not interacting with a known upgrader structure or one of its interactive zones
    }

    /**
     * Returns the click offset in the upgrader's local frame, or null when the facing has no frame
     * or the offset falls outside x -1..1, y 0..1, z 0.
     */
    @Nullable
    private Vec3i getRelativeInteractionPos(BlockPos clickPos, BlockPos bePos, Direction beFacing) {
        // Translate clickPos to be relative to bePos
        BlockPos delta = clickPos.subtract(bePos);
        Vec3i rotatedDelta;

        // Rotate delta based on beFacing into the upgrader's local coordinate system
        switch (beFacing) {
            case NORTH: // Original: (dx, dy, dz) -> Local: (-dx, dy, -dz)
                rotatedDelta = new Vec3i(-delta.getX(), delta.getY(), -delta.getZ());
                break;
            case SOUTH: // Original: (dx, dy, dz) -> Local: (dx, dy, dz)
                rotatedDelta = new Vec3i(delta.getX(), delta.getY(), delta.getZ());
                break;
            case WEST:  // Original: (dx, dy, dz) -> Local: (dz, dy, -dx)
                rotatedDelta = new Vec3i(delta.getZ(), delta.getY(), -delta.getX());
                break;
            case EAST:  // Original: (dx, dy, dz) -> Local: (-dz, dy, dx)
                rotatedDelta = new Vec3i(-delta.getZ(), delta.getY(), delta.getX());
                break;
            // UP, DOWN and any other facing have no local frame, so no zone can match.
            default:
                return null;
        }

        // Check if this rotated delta lies in the zones' Z-plane (0)
        // and also check X,Y ranges.
        if (rotatedDelta.getZ() == 0 && rotatedDelta.getX() >= -1 && rotatedDelta.getX() <= 1 && rotatedDelta.getY() >= 0 && rotatedDelta.getY() <= 1) {
            return rotatedDelta;
        }
        return null; // Click not in our interactive zones.
    }
}
