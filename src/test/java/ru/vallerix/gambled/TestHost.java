/*
 * Gives every test the same startup and a small set of helpers for driving a world and reading
 * back what happened. The first call to start or world runs both entrypoints and a server-data
 * reload, guarded by a static flag. Later calls skip that work, so all test classes in one JVM
 * share the registrations. player, use and tick act on a ServerWorld. messages, ejected, sync and
 * render observe it. render takes the block entity that sync rebuilt from the server's update
 * packet in a fresh ClientWorld. It draws that copy into new recording renderers, whose drawn
 * lists and vertex counts tests then inspect.
 */
package ru.vallerix.gambled;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.block.entity.BlockEntity;
import net.minecraft.block.entity.BlockEntityType;
import net.minecraft.client.font.TextRenderer;
import net.minecraft.client.network.ClientPlayNetworkHandler;
import net.minecraft.client.render.VertexConsumerProvider;
import net.minecraft.client.render.block.entity.BlockEntityRenderer;
import net.minecraft.client.render.block.entity.BlockEntityRendererFactories;
import net.minecraft.client.render.block.entity.BlockEntityRendererFactory;
import net.minecraft.client.render.item.ItemRenderer;
import net.minecraft.client.util.math.MatrixStack;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.ItemEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.resource.ResourceType;
import net.minecraft.server.network.ServerPlayerEntity;
import net.minecraft.server.world.ServerWorld;
import net.minecraft.text.Text;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.hit.BlockHitResult;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Direction;
import net.minecraft.util.math.Vec3d;

import ru.vallerix.gambled.client.GambledModClient;

/** The host's part for the tests: starts the mod once, as Fabric would, and drives a world. */
public final class TestHost {
    /**
     * Machines are placed here; their walls occupy the blocks at x minus and plus one and the
     * block above.
     */
    public static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * Static and read only inside the synchronized start, so every test class in the JVM sees one
     * shared flag.
     */
    private static boolean started;

    private TestHost() {}

    public static synchronized void start() {
        // Every world() call comes through here, so after the first start this returns at once and
        // nothing is registered twice.
        if (started) return;
        new GambledMod().onInitialize();
        new GambledModClient().onInitializeClient();
        // The reload follows both entrypoints, so resource listeners they registered receive the
        // data; GambledModTest checks the diamond worth that results.
        ResourceManagerHelper.get(ResourceType.SERVER_DATA).reload();
        // Set only after all three steps finish, so if one of them throws the next call tries
        // again.
        started = true;
    }

    public static ServerWorld world() {
        start();
        // Each call builds a new world with the fixed seed 7, so random rolls repeat from run to
        // run; UpgraderTest relies on where its wheel lands.
        return new ServerWorld(7L);
    }

    /** A player looking toward facing's opposite, so a machine placed by it faces facing. */
    public static ServerPlayerEntity player(ServerWorld world, String name, Direction facing) {
        ServerPlayerEntity player = new ServerPlayerEntity(world, name);
        // asRotation gives a horizontal yaw, e.g. facing SOUTH gives the opposite NORTH, yaw 180,
        // so the player looks north and places a south-facing machine.
        player.setYaw(facing.getOpposite().asRotation());
        return player;
    }

    /** A right-click on pos with held in the main hand, taken into a free slot, as the server handles it. */
    public static ActionResult use(ServerPlayerEntity player, BlockPos pos, ItemStack held) {
        List<ItemStack> main = player.getInventory().main;
        // The selected slot becomes the first empty main slot, e.g. items in slots 0 and 1 and
        // slot 2 empty gives 2, so payouts and returned items held in earlier slots are not
        // overwritten.
        player.getInventory().selectedSlot = (int) main.stream().takeWhile(stack -> !stack.isEmpty()).count();
        player.setStackInHand(Hand.MAIN_HAND, held);
        // The hit is on the top face at the block's center, and goes through the server
        // interaction manager, so both block use and item placement paths run.
        return player.interactionManager.interactBlock(player, player.getWorld(), held, Hand.MAIN_HAND, new BlockHitResult(Vec3d.ofCenter(pos), Direction.UP, pos, false));
    }

    public static void tick(ServerWorld world, int ticks) {
        // The keep-ticking supplier always answers true, so each tick runs to completion.
        for (int i = 0; i < ticks; i++) world.tick(() -> true);
    }

    public static List<String> messages(ServerPlayerEntity player) {
        // Turns every message the player received, in order, into plain strings.
        return player.receivedMessages.stream().map(Text::getString).toList();
    }

    public static List<ItemStack> ejected(ServerWorld world) {
        List<ItemStack> stacks = new ArrayList<>();
        // Every ItemEntity in the world counts, whether dropped by breaking or ejected by a
        // machine.
        world.iterateEntities().forEach(entity -> {
            if (entity instanceof ItemEntity item) stacks.add(item.getStack());
        });
        return stacks;
    }

    /** The client's copy of the block entity at pos, sent through its update packet. */
    public static BlockEntity sync(ServerWorld world, BlockPos pos) {
        // A new client world each call, so no state survives from an earlier sync.
        ClientWorld client = new ClientWorld();
        // The block state goes in first so the client has the right block at pos, and the time is
        // copied so anything the copy derives from world time matches the server tick.
        client.setBlockState(pos, world.getBlockState(pos));
        client.setTime(world.getTime());
        // The server's own update packet is applied through a client network handler, which is the
        // same path a real client would load the data by.
        world.getBlockEntity(pos).toUpdatePacket().apply(new ClientPlayNetworkHandler(client));
        return client.getBlockEntity(pos);
    }

    /**
     * Bundles the three recorders one render call drew into; texts lists the drawn strings in draw
     * order.
     */
    public record Drawn(TextRenderer text, ItemRenderer items, VertexConsumerProvider.Immediate vertices) {
        public List<String> texts() {
            return text.drawn.stream().map(TextRenderer.Drawn::text).toList();
        }
    }

    /** Renders a client copy through the renderer that the client entrypoint registered. */
    @SuppressWarnings("unchecked")
    public static Drawn render(BlockEntity copy) {
        // New recorders each call, so a Drawn holds the output of exactly one render.
        Drawn drawn = new Drawn(new TextRenderer(), new ItemRenderer(), new VertexConsumerProvider.Immediate());
        // Reloading with these recorders in the context makes the built renderers draw into them.
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = BlockEntityRendererFactories.reload(new BlockEntityRendererFactory.Context(drawn.items(), drawn.text()));
        ((BlockEntityRenderer<BlockEntity>) renderers.get(copy.getType())).render(copy, 0.0f, new MatrixStack(), drawn.vertices(), 0xF000F0, 0);
        return drawn;
    }
}
