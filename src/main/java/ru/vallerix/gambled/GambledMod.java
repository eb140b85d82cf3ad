/*
 * Creates the mod's blocks, block items, item group and worth manager as static singletons when
 * the class loads, then wires them into the game registries in onInitialize. Two multiblock games
 * share one pattern: a main block with a block entity, a part block and a block item, all under
 * the gambled namespace. The block entity type fields stay null until onInitialize assigns them,
 * so code that reads them must run after initialization. Initialization also hooks a block-use
 * handler, fills the creative tab with one crash game stack per material, and makes the worth
 * manager reload with server data packs.
 */
package ru.vallerix.gambled;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.block.FabricBlockSettings;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.block.entity.BlockEntityType;
import net.minecraft.item.BlockItem;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.registry.Registries;
import net.minecraft.registry.Registry;
import net.minecraft.registry.RegistryKey;
import net.minecraft.resource.ResourceType;
import net.minecraft.text.Text;
import net.minecraft.util.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.vallerix.gambled.block.CrashGameBlock;
import ru.vallerix.gambled.block.CrashGameBlockItem;
import ru.vallerix.gambled.block.CrashGamePartBlock;
import ru.vallerix.gambled.block.UpgraderBlock;
import ru.vallerix.gambled.block.UpgraderPartBlock;
import ru.vallerix.gambled.block.entity.CrashGameBlockEntity;
import ru.vallerix.gambled.block.entity.UpgraderBlockEntity;
import ru.vallerix.gambled.event.UpgraderInteractionHandler;
import ru.vallerix.gambled.misc.WorthManager;

public class GambledMod implements ModInitializer {
	/**
	 * Mod id; it matches the "gambled" namespace that every Identifier below writes out literally.
	 */
	public static final String MOD_ID = "gambled";

    // This logger is used to write text to the console and the log file.
    // It is considered best practice to use your mod id as the logger's name.
    // That way, it's clear which mod wrote info, warnings, and errors.
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // Блок обработки
    public static final Block CRASH_GAME_BLOCK =
            new CrashGameBlock(
                    FabricBlockSettings
                            .copyOf(Blocks.REINFORCED_DEEPSLATE)
            );

    // Нейтральный блок
    public static final Block CRASH_GAME_PART_BLOCK =
            new CrashGamePartBlock(
                    FabricBlockSettings
                            .copyOf(Blocks.REINFORCED_DEEPSLATE)
            );

    /**
     * Uses the custom item class so its stacks show the consumed material in the tooltip; it is
     * registered under the same path as the crash game block.
     */
    public static final BlockItem CRASH_GAME_BLOCK_ITEM = new CrashGameBlockItem(CRASH_GAME_BLOCK, new FabricItemSettings());

    /**
     * Not final because onInitialize assigns it the value returned by Registry.register, so it is
     * null before initialization.
     */
    public static BlockEntityType<CrashGameBlockEntity> CRASH_GAME_BLOCK_ENTITY_TYPE;

    // Блок обработки
    public static final Block UPGRADER_GAME_BLOCK =
            new UpgraderBlock(
                    FabricBlockSettings
                            .copyOf(Blocks.REINFORCED_DEEPSLATE)
            );

    // Нейтральный блок
    public static final Block UPGRADER_PART_BLOCK =
            new UpgraderPartBlock(
                    FabricBlockSettings
                            .copyOf(Blocks.REINFORCED_DEEPSLATE)
            );

    /**
     * Plain BlockItem, so upgrader stacks carry no material tag and no custom tooltip.
     */
    public static final BlockItem UPGRADER_GAME_BLOCK_ITEM = new BlockItem(UPGRADER_GAME_BLOCK, new FabricItemSettings());

    public static BlockEntityType<UpgraderBlockEntity> UPGRADER_BLOCK_ENTITY;

    /**
     * The same key is used to register the group and to subscribe to its entries event, which ties
     * the listed stacks to this tab.
     */
    public static final RegistryKey<ItemGroup> CUSTOM_ITEM_GROUP_KEY = RegistryKey.of(Registries.ITEM_GROUP.getKey(), Identifier.of("gambled", "item_group"));

    /**
     * The icon is passed as a supplier, so the stack is built only when the game asks for it
     * rather than during class loading.
     */
    public static final ItemGroup CUSTOM_ITEM_GROUP = FabricItemGroup.builder()
            .icon(() -> new ItemStack(UPGRADER_GAME_BLOCK_ITEM))
            .displayName(Text.translatable("itemGroup.gambled"))  // Перевод для отображения в игре
            .build();

    /**
     * One shared instance, registered below as a server data reload listener so its contents
     * follow data pack reloads.
     */
    public static final WorthManager WORTH_MANAGER = new WorthManager();

	@Override
	public void onInitialize() {
        // Each game registers its blocks first, then the item under the main block's path, then a
        // block entity type bound only to the main block; part blocks get no block entity.
        Registry.register(Registries.BLOCK, new Identifier("gambled", "crash_game_block"), CRASH_GAME_BLOCK);
        Registry.register(Registries.BLOCK, new Identifier("gambled", "crash_game_part_block"), CRASH_GAME_PART_BLOCK);
        Registry.register(Registries.ITEM, new Identifier("gambled", "crash_game_block"), CRASH_GAME_BLOCK_ITEM);

        // build(null) passes no data fixer type; the registered type returned by Registry.register
        // is stored in the static field.
        CRASH_GAME_BLOCK_ENTITY_TYPE = Registry.register(Registries.BLOCK_ENTITY_TYPE, new Identifier("gambled", "crash_game_block_entity"), FabricBlockEntityTypeBuilder.create(CrashGameBlockEntity::new, CRASH_GAME_BLOCK).build(null));

        // UseBlockCallback fires for every block right-click in the game, so the handler receives
        // all of them and decides what to act on.
        UseBlockCallback.EVENT.register(new UpgraderInteractionHandler());

        Registry.register(Registries.BLOCK, new Identifier("gambled", "upgrader_game_block"), UPGRADER_GAME_BLOCK);
        Registry.register(Registries.BLOCK, new Identifier("gambled", "upgrader_game_part_block"), UPGRADER_PART_BLOCK);
        Registry.register(Registries.ITEM, new Identifier("gambled", "upgrader_game_block"), UPGRADER_GAME_BLOCK_ITEM);

        UPGRADER_BLOCK_ENTITY = Registry.register(Registries.BLOCK_ENTITY_TYPE, new Identifier("gambled", "upgrader_game_block_entity"), FabricBlockEntityTypeBuilder.create(UpgraderBlockEntity::new, UPGRADER_GAME_BLOCK).build(null));

        Registry.register(Registries.ITEM_GROUP, CUSTOM_ITEM_GROUP_KEY, CUSTOM_ITEM_GROUP);

        // The four crash game stacks differ only in their BlockEntityTag material, so the tab
        // shows four variants, for example one whose tooltip names diamond, followed by the plain
        // upgrader item.
        ItemGroupEvents.modifyEntriesEvent(CUSTOM_ITEM_GROUP_KEY).register(itemGroup -> {
            itemGroup.add(CrashGameBlockItem.getItemStackForMaterial(CRASH_GAME_BLOCK_ITEM, "minecraft:diamond"));
            itemGroup.add(CrashGameBlockItem.getItemStackForMaterial(CRASH_GAME_BLOCK_ITEM, "minecraft:gold_ingot"));
            itemGroup.add(CrashGameBlockItem.getItemStackForMaterial(CRASH_GAME_BLOCK_ITEM, "minecraft:emerald"));
            itemGroup.add(CrashGameBlockItem.getItemStackForMaterial(CRASH_GAME_BLOCK_ITEM, "minecraft:netherite_ingot"));
            itemGroup.add(UPGRADER_GAME_BLOCK_ITEM);
        });

        // Hooked to SERVER_DATA, so the worth manager reloads with data packs and not with client
        // resource packs.
        ResourceManagerHelper.get(ResourceType.SERVER_DATA).registerReloadListener(WORTH_MANAGER);
	}
}
