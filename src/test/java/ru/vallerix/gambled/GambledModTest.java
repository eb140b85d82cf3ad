/*
 * Checks that Fabric sees the mod's two entrypoints and that starting the host registers
 * everything the mod needs. The first test reads fabric.mod.json from the test class path and
 * compares the first main and client entrypoint names with the real classes. It then starts the
 * host and checks four things: registry lookups by id, the contents and order of the creative item
 * group, and the worth data loaded by the server-data reload. The second test rebuilds the block
 * entity renderer map and checks that each machine type maps to its own renderer class.
 */
package ru.vallerix.gambled;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

import net.minecraft.client.font.TextRenderer;
import net.minecraft.client.render.block.entity.BlockEntityRendererFactories;
import net.minecraft.client.render.block.entity.BlockEntityRendererFactory;
import net.minecraft.client.render.item.ItemRenderer;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.registry.Registries;
import net.minecraft.util.Identifier;

import ru.vallerix.gambled.client.GambledModClient;
import ru.vallerix.gambled.client.render.CrashGameRenderer;
import ru.vallerix.gambled.client.render.UpgraderRenderer;

class GambledModTest {

    @Test
    void serverStartRegistersBlocksItemsTypesGroupAndWorth() throws Exception {
        JsonObject entrypoints;
        // The reader is closed by try-with-resources as soon as the entrypoints object has been
        // pulled out of the parsed JSON.
        try (var reader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Only index 0 of each array is compared, so further entries after the mod's own class
        // would not fail this.
        assertEquals(GambledMod.class.getName(), entrypoints.getAsJsonArray("main").get(0).getAsString());
        assertEquals(GambledModClient.class.getName(), entrypoints.getAsJsonArray("client").get(0).getAsString());

        // start runs the entrypoints only once per JVM, so this works whether or not another test
        // class started the host first.
        TestHost.start();
        // assertSame checks identity: the registry must return the very instance held in the
        // static field. Ids need not match field names, as with UPGRADER_PART_BLOCK under
        // upgrader_game_part_block.
        assertSame(GambledMod.CRASH_GAME_BLOCK, Registries.BLOCK.get(new Identifier("gambled", "crash_game_block")));
        assertSame(GambledMod.CRASH_GAME_PART_BLOCK, Registries.BLOCK.get(new Identifier("gambled", "crash_game_part_block")));
        assertSame(GambledMod.UPGRADER_GAME_BLOCK, Registries.BLOCK.get(new Identifier("gambled", "upgrader_game_block")));
        assertSame(GambledMod.UPGRADER_PART_BLOCK, Registries.BLOCK.get(new Identifier("gambled", "upgrader_game_part_block")));
        // Only the two main blocks have items; the part blocks are checked in the block registry
        // alone.
        assertSame(GambledMod.CRASH_GAME_BLOCK_ITEM, Registries.ITEM.get(new Identifier("gambled", "crash_game_block")));
        assertSame(GambledMod.UPGRADER_GAME_BLOCK_ITEM, Registries.ITEM.get(new Identifier("gambled", "upgrader_game_block")));
        assertSame(GambledMod.CRASH_GAME_BLOCK_ENTITY_TYPE, Registries.BLOCK_ENTITY_TYPE.get(new Identifier("gambled", "crash_game_block_entity")));
        assertSame(GambledMod.UPGRADER_BLOCK_ENTITY, Registries.BLOCK_ENTITY_TYPE.get(new Identifier("gambled", "upgrader_game_block_entity")));

        // Copying to a List gives indexed access in the group's display order.
        List<ItemStack> stacks = List.copyOf(GambledMod.CUSTOM_ITEM_GROUP.getDisplayStacks());
        // The first four group stacks are crash game items that differ only in the
        // ConsumedMaterial string of their BlockEntityTag, in this order.
        assertEquals(List.of("minecraft:diamond", "minecraft:gold_ingot", "minecraft:emerald", "minecraft:netherite_ingot"),
                stacks.subList(0, 4).stream().map(stack -> stack.getSubNbt("BlockEntityTag").getString("ConsumedMaterial")).toList());
        // The fifth stack is the plain upgrader item, and the size check below rules out any sixth
        // stack.
        assertSame(GambledMod.UPGRADER_GAME_BLOCK_ITEM, stacks.get(4).getItem());
        assertEquals(5, stacks.size());
        assertEquals("Gambled", GambledMod.CUSTOM_ITEM_GROUP.getDisplayName().getString());

        // The reload listener was fed the shipped worth data.
        assertEquals(100.0, GambledMod.WORTH_MANAGER.getItemWorth(Items.DIAMOND));
    }

    @Test
    void clientStartRegistersBothRenderers() {
        TestHost.start();
        // reload builds one renderer per block entity type from the factories the client
        // entrypoint registered, using the given item and text renderers.
        var renderers = BlockEntityRendererFactories.reload(new BlockEntityRendererFactory.Context(new ItemRenderer(), new TextRenderer()));
        // Only the class is checked, since the map holds renderer instances freshly built by the
        // factories.
        assertInstanceOf(CrashGameRenderer.class, renderers.get(GambledMod.CRASH_GAME_BLOCK_ENTITY_TYPE));
        assertInstanceOf(UpgraderRenderer.class, renderers.get(GambledMod.UPGRADER_BLOCK_ENTITY));
    }
}
