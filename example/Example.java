/*
 * Runs the mod outside the game. It reads the entrypoint class names from fabric.mod.json, runs
 * both initializers and a server-data reload, then places a crash machine and an upgrader in one
 * server world and plays them through simulated right-clicks and ticks. Every click goes through
 * use, and game time moves only through tick. render copies a block entity to a client world and
 * prints what its registered renderer drew. Messages sent to a player collect in receivedMessages
 * until report prints and clears them, so each report shows only what arrived since the previous
 * one for that player.
 */
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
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
import net.minecraft.client.item.TooltipContext;
import net.minecraft.client.util.math.MatrixStack;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.ItemEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.registry.Registries;
import net.minecraft.resource.ResourceType;
import net.minecraft.server.network.ServerPlayerEntity;
import net.minecraft.server.world.ServerWorld;
import net.minecraft.text.Text;
import net.minecraft.util.Hand;
import net.minecraft.util.hit.BlockHitResult;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Direction;
import net.minecraft.util.math.Vec3d;

import ru.vallerix.gambled.GambledMod;
import ru.vallerix.gambled.block.CrashGameBlock;
import ru.vallerix.gambled.block.UpgraderBlock;
import ru.vallerix.gambled.block.entity.CrashGameBlockEntity;
import ru.vallerix.gambled.block.entity.UpgraderBlockEntity;

/**
 * The start: does the host's part (what Fabric Loader and the game do) through the stand-in in
 * stubs/, then plays one crash round and one upgrader spin through the mod's own code.
 */
public class Example {
    /**
     * Assigned in main before any helper runs; use, tick and render all read it.
     */
    private static ServerWorld world;
    /**
     * One client copy serves every render call; each call overwrites the block state and time at
     * the position it draws.
     */
    private static final ClientWorld clientWorld = new ClientWorld();

    public static void main(String[] args) throws Exception {
        // Fabric Loader's part: the entrypoints named in fabric.mod.json.
        JsonObject entrypoints;
        // The resource is looked up through this class's loader, and try-with-resources closes the
        // stream once the JSON is parsed.
        try (var reader = new InputStreamReader(Example.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        ((ModInitializer) instantiate(entrypoints, "main")).onInitialize();
        ((ClientModInitializer) instantiate(entrypoints, "client")).onInitializeClient();
        // The reload runs after both initializers, so any server-data listeners they registered
        // with ResourceManagerHelper take part in it.
        ResourceManagerHelper.get(ResourceType.SERVER_DATA).reload();

        world = new ServerWorld(42L);
        // Two players give the crash round two separate stakes, one cashed out and one left to
        // ride.
        ServerPlayerEntity steve = new ServerPlayerEntity(world, "Steve");
        ServerPlayerEntity alex = new ServerPlayerEntity(world, "Alex");
        // Both stand south of the machines looking north, so the machines face south.
        steve.setYaw(180);
        alex.setYaw(180);

        // Both games share the world and Steve, so whatever Steve holds after the crash round is
        // still in his inventory during the spin.
        crashRound(steve, alex);
        upgraderSpin(steve);
    }

    private static void crashRound(ServerPlayerEntity steve, ServerPlayerEntity alex) {
        System.out.println("== Crash game ==");
        // The first display stack of the mod's item group is used as the crash machine item; a
        // copy is placed, so the group's own stack is left untouched.
        ItemStack machine = GambledMod.CUSTOM_ITEM_GROUP.getDisplayStacks().iterator().next();
        System.out.println("Item group stack: " + lines(machine.getTooltip(steve, TooltipContext.Default.BASIC)));
        BlockPos pos = new BlockPos(0, 64, 0);
        // The player's yaw of 180 decides the placed FACING through getPlacementState.
        use(steve, pos, machine.copy());
        CrashGameBlockEntity crashGame = (CrashGameBlockEntity) world.getBlockEntity(pos);
        System.out.println("Placed facing " + world.getBlockState(pos).get(CrashGameBlock.FACING) + ", material " + crashGame.getConsumedMaterialId());

        // Two diamond bets, a gold bet and a bet by Alex test how stakes add up and which items
        // are taken; the messages printed by report show each outcome.
        use(steve, pos, new ItemStack(Items.DIAMOND, 5));
        use(steve, pos, new ItemStack(Items.DIAMOND, 3));
        use(steve, pos, new ItemStack(Items.GOLD_INGOT, 2));
        use(alex, pos, new ItemStack(Items.DIAMOND, 4));
        report(steve);
        report(alex);
        // The block forwards the comparator query to its block entity's getComparatorOutput.
        System.out.println("Comparator while betting: " + world.getBlockState(pos).getComparatorOutput(world, pos));
        render(pos);

        // After 200 ticks the printed state shows whether the betting phase has ended.
        tick(200);
        System.out.println("Round running: " + crashGame.getGameState());
        // Steps one tick at a time until the multiplier reaches 1.15 or the round stops running,
        // so a crash below 1.15 ends the loop before any cash-out.
        while (crashGame.getGameState() == CrashGameBlockEntity.GameState.RUNNING && crashGame.getCurrentMultiplier() < 1.15f) {
            tick(1);
        }
        // The cash-out is tried only if the round is still running; if it already crashed, Steve's
        // stake is left as it was.
        if (crashGame.getGameState() == CrashGameBlockEntity.GameState.RUNNING) {
            System.out.println("Comparator while running: " + world.getBlockState(pos).getComparatorOutput(world, pos));
            // Steve cashes out through a part of the wall with an empty hand.
            use(steve, pos.up(), ItemStack.EMPTY);
            render(pos);
        }
        report(steve);
        // Runs the round to its crash so that Alex, who never cashes out, gets his result.
        while (crashGame.getGameState() == CrashGameBlockEntity.GameState.RUNNING) {
            tick(1);
        }
        report(alex);
        render(pos);
        // The extra 100 ticks cover the pause after a crash; the print shows the state that
        // follows it and Steve's diamond count.
        tick(100);
        System.out.println("After the pause: " + crashGame.getGameState() + ", Steve holds " + steve.getInventory().count(Items.DIAMOND) + " diamonds");
    }

    private static void upgraderSpin(ServerPlayerEntity steve) {
        System.out.println("== Upgrader ==");
        BlockPos pos = new BlockPos(10, 64, 0);
        // Ten blocks along x from the crash machine, so the two 3-wide walls cannot overlap.
        use(steve, pos, new ItemStack(GambledMod.UPGRADER_GAME_BLOCK_ITEM));
        Direction facing = world.getBlockState(pos).get(UpgraderBlock.FACING);
        List<BlockPos> parts = UpgraderBlock.getPartPositions(pos, facing);
        System.out.println("Placed facing " + facing + ", parts at " + parts);
        UpgraderBlockEntity upgrader = (UpgraderBlockEntity) world.getBlockEntity(pos);

        // Indexes follow PART_OFFSETS: 0 is top left, 1 bottom left, 3 top right. The diamond goes
        // in through the top-left part, and the empty-hand clicks on parts 1 and 3 show their
        // effect in the print that follows them.
        use(steve, parts.get(0), new ItemStack(Items.DIAMOND));
        System.out.println("Input " + upgrader.getStack(0) + ", rewards " + upgrader.getPotentialRewards());
        use(steve, parts.get(1), ItemStack.EMPTY);
        use(steve, parts.get(3), ItemStack.EMPTY);
        report(steve);
        System.out.println("Rewards at 2x " + upgrader.getPotentialRewards() + ", chosen " + upgrader.getSelectedRewardIndex());
        // An empty-hand click on the main block reaches tryStartSpin.
        use(steve, pos, ItemStack.EMPTY);
        // The panel is drawn after 30 ticks, while the spin is under way, and again after 60.
        tick(30);
        render(pos);
        tick(30);
        report(steve);
        // Every entity in the world is scanned; only item entities, such as an ejected reward, are
        // printed.
        for (Entity entity : world.iterateEntities()) {
            if (entity instanceof ItemEntity item) {
                System.out.printf("Ejected %s at (%.1f, %.1f, %.1f)%n", item.getStack(), item.getX(), item.getY(), item.getZ());
            }
        }
        System.out.println(upgrader.spinResult ? "The spin won." : "The spin lost: nothing comes out.");
        render(pos);
    }

    /**
     * Takes the first class name listed under the given key and builds it with its no-argument
     * constructor; an empty list throws from get(0).
     */
    private static Object instantiate(JsonObject entrypoints, String name) throws ReflectiveOperationException {
        return Class.forName(entrypoints.getAsJsonArray(name).get(0).getAsString()).getDeclaredConstructor().newInstance();
    }

    // A right-click on the block at pos with the stack in the main hand, taken into a free slot, as
    // the server handles it.
    private static void use(ServerPlayerEntity player, BlockPos pos, ItemStack held) {
        // The selected slot is the count of leading non-empty stacks, which is the index of the
        // first empty slot. For example, with slots 0 and 1 filled it is 2, so the held stack
        // never overwrites an earlier item.
        List<ItemStack> main = player.getInventory().main;
        player.getInventory().selectedSlot = (int) main.stream().takeWhile(stack -> !stack.isEmpty()).count();
        player.setStackInHand(Hand.MAIN_HAND, held);
        // The hit lands in the centre of pos on its south side, as if clicked by a player standing
        // south of it.
        player.interactionManager.interactBlock(player, world, held, Hand.MAIN_HAND, new BlockHitResult(Vec3d.ofCenter(pos), Direction.SOUTH, pos, false));
    }

    private static void tick(int ticks) {
        // The supplier always answers true, so no tick is cut short.
        for (int i = 0; i < ticks; i++) world.tick(() -> true);
    }

    private static void report(ServerPlayerEntity player) {
        for (Text message : player.receivedMessages) {
            System.out.println("  " + player.getName().getString() + " is told: " + message.getString());
        }
        // Clearing after printing keeps a message from being shown twice.
        player.receivedMessages.clear();
    }

    private static String lines(List<Text> texts) {
        // Joins the tooltip lines with " / " so they fit on one line.
        return String.join(" / ", texts.stream().map(Text::getString).toList());
    }

    // Sends the block entity to the client copy through its update packet, then draws it with the
    // renderer that the client entrypoint registered.
    @SuppressWarnings("unchecked")
    private static void render(BlockPos pos) {
        // The client copy gets the server's block state and time before the packet is applied, so
        // the renderer reads the same FACING and tick as the server.
        clientWorld.setBlockState(pos, world.getBlockState(pos));
        clientWorld.setTime(world.getTime());
        world.getBlockEntity(pos).toUpdatePacket().apply(new ClientPlayNetworkHandler(clientWorld));
        BlockEntity copy = clientWorld.getBlockEntity(pos);

        TextRenderer textRenderer = new TextRenderer();
        ItemRenderer itemRenderer = new ItemRenderer();
        // Fresh text and item renderers on every call mean their drawn lists hold only this
        // frame's output.
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = BlockEntityRendererFactories.reload(new BlockEntityRendererFactory.Context(itemRenderer, textRenderer));
        VertexConsumerProvider.Immediate vertexConsumers = new VertexConsumerProvider.Immediate();
        ((BlockEntityRenderer<BlockEntity>) renderers.get(copy.getType())).render(copy, 0.0f, new MatrixStack(), vertexConsumers, 0xF000F0, 0);

        System.out.println("  panel of " + Registries.BLOCK_ENTITY_TYPE.getId(copy.getType()) + " at tick " + world.getTime() + ":");
        for (TextRenderer.Drawn text : textRenderer.drawn) {
            System.out.printf("    text  \"%s\" at (%.2f, %.2f)%n", text.text(), text.x(), text.y());
        }
        for (ItemRenderer.Drawn item : itemRenderer.drawn) {
            System.out.printf("    item  %s at (%.2f, %.2f)%n", item.stack(), item.x(), item.y());
        }
        // Vertex counts are kept per render layer by the immediate provider.
        System.out.println("    vertices " + vertexConsumers.vertexCounts);
    }
}
