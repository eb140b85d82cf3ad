// Stand-in for Minecraft 1.20.1 (Yarn names): a player's block use and breaking. Not the real code.
package net.minecraft.server.network;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.block.BlockState;
import net.minecraft.item.BlockItem;
import net.minecraft.item.ItemPlacementContext;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.hit.BlockHitResult;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ServerPlayerInteractionManager {
    protected final ServerPlayerEntity player;

    public ServerPlayerInteractionManager(ServerPlayerEntity player) { this.player = player; }

    public ActionResult interactBlock(ServerPlayerEntity player, World world, ItemStack stack, Hand hand, BlockHitResult hitResult) {
        ActionResult result = UseBlockCallback.EVENT.invoker().interact(player, world, hand, hitResult);
        if (result != ActionResult.PASS) return result;
        // Block use runs here even for a sneaking player, and only block items act after it;
        // Minecraft skips onUse then and calls any item's useOnBlock.
        result = world.getBlockState(hitResult.getBlockPos()).onUse(world, player, hand, hitResult);
        if (result.isAccepted()) return result;
        if (!stack.isEmpty() && stack.getItem() instanceof BlockItem item) return item.place(new ItemPlacementContext(player, hand, stack, hitResult));
        return ActionResult.PASS;
    }

    public boolean tryBreakBlock(BlockPos pos) {
        World world = player.getWorld();
        BlockState state = world.getBlockState(pos);
        state.getBlock().onBreak(world, pos, state, player);
        return world.removeBlock(pos, false);
    }
}
