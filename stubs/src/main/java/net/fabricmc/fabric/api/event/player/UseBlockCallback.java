// Stand-in for Fabric API: block use callback. Not the real code.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.hit.BlockHitResult;
import net.minecraft.world.World;

@FunctionalInterface
public interface UseBlockCallback {
    Event<UseBlockCallback> EVENT = new Event<>(listeners -> (player, world, hand, hit) -> {
        for (UseBlockCallback listener : listeners) {
            ActionResult result = listener.interact(player, world, hand, hit);
            if (result != ActionResult.PASS) return result;
        }
        return ActionResult.PASS;
    });

    ActionResult interact(PlayerEntity player, World world, Hand hand, BlockHitResult hitResult);
}
