/*
 * Loads worth values for items, item tags and enchantments from datapack JSON on every resource
 * reload, and uses them to price item stacks. apply builds fresh immutable maps from every file in
 * the worth data directory. Files whose path ends in items go to loadItemsAndTags, and those
 * ending in enchantments go to loadEnchantments. The finished maps then replace the fields.
 * calculateWorth prices a stack as the item's worth plus each enchantment's per-level worth times
 * its level, with fixed defaults for anything unlisted.
 */
package ru.vallerix.gambled.misc;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.registry.Registries;
import net.minecraft.registry.RegistryKeys;
import net.minecraft.registry.tag.TagKey;
import net.minecraft.resource.JsonDataLoader;
import net.minecraft.resource.ResourceManager;
import net.minecraft.util.Identifier;
import net.minecraft.util.profiler.Profiler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registered as a reload listener under ID; the JsonDataLoader superclass reads and parses the
 * files before apply runs.
 */
public class WorthManager extends JsonDataLoader implements IdentifiableResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Logger LOGGER = LoggerFactory.getLogger("GambledWorthManager");

    public static final Identifier ID = new Identifier("gambled", "worth_manager");
    /**
     * Because unlisted items default to -1000, a plain stack of an unlisted item prices at -1000
     * rather than zero.
     */
    public static final double DEFAULT_ITEM_WORTH = -1000.0; // Default worth for items not in json
    public static final double DEFAULT_ENCHANTMENT_WORTH_PER_LEVEL = 5.0; // Fallback for enchantments.

    /**
     * apply replaces each map as a whole and never mutates it, so callers between reloads see one
     * consistent set of values. All three are empty until the first reload.
     */
    private Map<Item, Double> itemWorthMap = ImmutableMap.of();
    private Map<TagKey<Item>, Double> tagWorthMap = ImmutableMap.of();
    private Map<Enchantment, Double> enchantmentBaseWorthMap = ImmutableMap.of(); // Worth per level

    public WorthManager() {
        // The second argument is the directory scanned, so files sit at
        // data/<namespace>/worth/<name>.json and reach apply keyed by their identifier without the
        // .json suffix.
        super(GSON, "worth");
        LOGGER.info("WorthManager initialized.");
    }

    @Override
    public Identifier getFabricId() {
        return ID;
    }

    @Override
    protected void apply(Map<Identifier, JsonElement> prepared, ResourceManager manager, Profiler profiler) {
        LOGGER.info("WorthManager: apply() method called.");

        if (prepared.isEmpty()) {
            LOGGER.warn("WorthManager: Prepared map is EMPTY. No files found in 'data/*/worth'. Check datapack paths and registration.");
        } else {
            LOGGER.info("WorthManager: Found resources:");
            prepared.keySet().forEach(id -> LOGGER.info("  - {}", id));
        }

        // These builders gather entries from all files, so every items file and every enchantments
        // file in any namespace adds to the same maps.
        var itemsBuilder = ImmutableMap.<Item, Double>builder();
        var enchantsBuilder = ImmutableMap.<Enchantment, Double>builder();

        var tagsBuilder = ImmutableMap.<TagKey<Item>, Double>builder();

        // Clear existing maps before loading new data
        itemWorthMap = ImmutableMap.of();
        enchantmentBaseWorthMap = ImmutableMap.of();

        LOGGER.info("Loading item and enchantment worth data...");

        for (Map.Entry<Identifier, JsonElement> entry : prepared.entrySet()) {
            Identifier fileId = entry.getKey();
            String path = fileId.getPath();

            LOGGER.info("WorthManager: Processing file: {}", fileId);
            try {
                if (!entry.getValue().isJsonObject()) {
                    LOGGER.warn("Skipping worth file {} as its root is not a JSON object.", fileId);
                    continue;
                }
                JsonObject root = entry.getValue().getAsJsonObject();

                if (!root.has("values") || !root.get("values").isJsonObject()) {
                    LOGGER.warn("Skipping worth file {} as it missing 'values' object.", fileId);
                    continue;
                }
                JsonObject values = root.getAsJsonObject("values");

                // The match is on the path suffix only, so a file named extra_items also counts as
                // an item file.
                if (path.endsWith("items")) {
                    LOGGER.info("WorthManager: Loading items from {}", fileId);
                    loadItemsAndTags(values, itemsBuilder, tagsBuilder);
                } else if (path.endsWith("enchantments")) {
                    LOGGER.info("WorthManager: Loading enchantments from {}", fileId);
                    loadEnchantments(values, enchantsBuilder);
                } else {
                    LOGGER.warn("WorthManager: Skipping unknown file in 'worth' directory: {}", fileId);
                }
            } catch (JsonParseException | IllegalStateException e) {
                LOGGER.error("Failed to parse worth file {}: {}", fileId, e.getMessage(), e);
            }
        }

        // The fields change only here, after every file has been processed.
        // An entry listed again, in another file or namespace, keeps its last value.
        this.itemWorthMap = itemsBuilder.buildKeepingLast();
        this.enchantmentBaseWorthMap = enchantsBuilder.buildKeepingLast();
        this.tagWorthMap = tagsBuilder.buildKeepingLast();
        if (this.itemWorthMap.isEmpty()) {
            LOGGER.warn("WorthManager: No item worth values were loaded successfully.");
        } else {
            LOGGER.info("Loaded worth for {} items.", this.itemWorthMap.size());
        }
        if (this.enchantmentBaseWorthMap.isEmpty()) {
            LOGGER.warn("WorthManager: No enchantment worth values were loaded successfully.");
        } else {
            LOGGER.info("Loaded worth for {} enchantments.", this.enchantmentBaseWorthMap.size());
        }
        if (this.tagWorthMap.isEmpty()) {
            LOGGER.warn("WorthManager: No tag worth values were loaded successfully.");
        } else {
            LOGGER.info("Loaded worth for {} tag.", this.tagWorthMap.size());
        }
    }

    private void loadItemsAndTags(JsonObject values,
                                  ImmutableMap.Builder<Item, Double> itemsBuilder,
                                  ImmutableMap.Builder<TagKey<Item>, Double> tagsBuilder) {
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            String key = entry.getKey();
            JsonElement valueElement = entry.getValue();

            // Non-numeric values, including numbers written as JSON strings, are skipped with a
            // warning.
            if (!valueElement.isJsonPrimitive() || !valueElement.getAsJsonPrimitive().isNumber()) {
                LOGGER.warn("Invalid worth value for key '{}': {}", key, valueElement);
                continue;
            }
            double worth = valueElement.getAsDouble();

            // A leading # marks an item tag, such as #minecraft:logs; the key is stored without
            // checking that the tag exists or has members.
            if (key.startsWith("#")) {
                String tagIdStr = key.substring(1);
                Identifier tagId = Identifier.tryParse(tagIdStr);
                if (tagId == null) {
                    LOGGER.warn("Invalid item tag identifier format: {}", key);
                    continue;
                }

                TagKey<Item> tagKey = TagKey.of(RegistryKeys.ITEM, tagId);
                tagsBuilder.put(tagKey, worth);
                LOGGER.debug("Registered tag worth: #{} = {}", tagId, worth);
            } else {
                Identifier itemId = Identifier.tryParse(key);
                if (itemId == null) {
                    LOGGER.warn("Invalid item identifier format: {}", key);
                    continue;
                }

                // Only items already in the registry are accepted; unknown identifiers are logged
                // and dropped, and the rest of the file still loads.
                Optional<Item> itemOpt = Registries.ITEM.getOrEmpty(itemId);
                if (itemOpt.isEmpty()) {
                    LOGGER.warn("Unknown item identifier: {}", itemId);
                    continue;
                }

                itemsBuilder.put(itemOpt.get(), worth);
                LOGGER.debug("Registered item worth: {} = {}", itemId, worth);
            }
        }
    }
    private void loadEnchantments(JsonObject values, ImmutableMap.Builder<Enchantment, Double> builder) {
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            Identifier enchId = Identifier.tryParse(entry.getKey());

            if (enchId == null) {
                LOGGER.warn("Invalid enchantment identifier format: {}", entry.getKey());
                continue;
            }

            JsonElement valueElement = entry.getValue();
            if (!valueElement.isJsonPrimitive() || !valueElement.getAsJsonPrimitive().isNumber()) {
                LOGGER.warn("Invalid worth value for enchantment {}: {}", enchId, valueElement);
                continue;
            }

            Optional<Enchantment> enchOpt = Registries.ENCHANTMENT.getOrEmpty(enchId);
            if (enchOpt.isEmpty()) {
                LOGGER.warn("Unknown enchantment identifier: {}", enchId);
                continue;
            }

            double worth = valueElement.getAsDouble();
            builder.put(enchOpt.get(), worth);
            LOGGER.debug("Registered enchantment worth: {} = {}", enchId, worth);
        }
    }

    /**
     * Looks up the exact item first, then the first listed tag that holds it; any other item
     * returns DEFAULT_ITEM_WORTH.
     */
    public double getItemWorth(Item item) {
        if (itemWorthMap.containsKey(item)) {
            return itemWorthMap.get(item);
        }
        for (Map.Entry<TagKey<Item>, Double> tagEntry : tagWorthMap.entrySet()) {
            if (new ItemStack(item).isIn(tagEntry.getKey())) {
                return tagEntry.getValue();
            }
        }

        return DEFAULT_ITEM_WORTH;
    }

    /**
     * Zero or negative levels add nothing. Otherwise the configured base, or 5 when unlisted, is
     * multiplied by the level, so an unlisted enchantment at level 3 is worth 15.
     */
    public double getEnchantmentWorth(Enchantment enchantment, int level) {
        if (level <= 0) {
            return 0;
        }
        double baseWorth = enchantmentBaseWorthMap.getOrDefault(enchantment, DEFAULT_ENCHANTMENT_WORTH_PER_LEVEL);
        return baseWorth * level;
    }

    /**
     * Example: an item listed at 100 that carries an enchantment with base 10 at level 2 prices at
     * 100 + 20 = 120. The stack count is never read, and null or empty stacks are worth 0.
     */
    public double calculateWorth(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return 0;
        }

        double totalWorth = getItemWorth(stack.getItem());

        // EnchantmentHelper.get gives each enchantment on the stack with its level; with none, the
        // total stays at the item's worth.
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.get(stack);
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            totalWorth += getEnchantmentWorth(entry.getKey(), entry.getValue());
        }

        return totalWorth;
    }
}
