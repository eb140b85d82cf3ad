/*
 * Tests WorthManager's pricing in two ways: through the shared GambledMod.WORTH_MANAGER after
 * TestHost.start(), and through fresh managers that get a map of parsed JSON files via
 * apply(files, null, null). The later tests build that map with LinkedHashMap, so the files are
 * handed over in insertion order. They then check item worths with getItemWorth and per-level
 * enchantment worths with getEnchantmentWorth. Each test calls TestHost.start() first. The tag
 * test also runs a data reload that binds item tags before apply, so that its #test:gems entry can
 * resolve.
 */
package ru.vallerix.gambled.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.resource.ResourceType;
import net.minecraft.util.Identifier;

import ru.vallerix.gambled.GambledMod;
import ru.vallerix.gambled.TestHost;

class WorthManagerTest {

    @Test
    void reloadedDataPricesItemPlusEnchantmentLevels() {
        TestHost.start();
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        sword.addEnchantment(Enchantments.SHARPNESS, 2);
        sword.addEnchantment(Enchantments.UNBREAKING, 3);
        // 210 for the sword, 2 x 20 for sharpness, 3 x 10 for unbreaking.
        assertEquals(280.0, GambledMod.WORTH_MANAGER.calculateWorth(sword));
        // An empty stack is worth nothing, not the default item worth.
        assertEquals(0.0, GambledMod.WORTH_MANAGER.calculateWorth(ItemStack.EMPTY));
    }

    @Test
    void badFilesAndEntriesAreSkippedAndTheRestLoads() {
        TestHost.start();
        // Each file mixes good and bad entries, so these asserts show that one bad entry or one
        // bad file does not stop the rest from loading.
        Map<Identifier, JsonElement> files = new LinkedHashMap<>();
        files.put(new Identifier("test", "shop_items"), JsonParser.parseString(
                "{\"values\": {\"minecraft:coal\": 3, \"Not An Id\": 5, \"minecraft:unobtainium\": 5,"
                        + " \"minecraft:emerald\": \"40\", \"#minecraft:logs\": 4}}"));
        files.put(new Identifier("test", "enchantments"), JsonParser.parseString(
                "{\"values\": {\"minecraft:sharpness\": 7, \"minecraft:unknown\": 9, \"minecraft:smite\": [1]}}"));
        files.put(new Identifier("test", "list_items"), JsonParser.parseString("[1, 2]"));
        files.put(new Identifier("test", "empty_items"), JsonParser.parseString("{\"other\": {}}"));
        files.put(new Identifier("test", "prices"), JsonParser.parseString("{\"values\": {\"minecraft:diamond\": 1}}"));

        WorthManager worth = new WorthManager();
        worth.apply(files, null, null);

        // Coal still loads although its file also holds an invalid id, an unknown item, a string
        // price and a tag entry.
        assertEquals(3.0, worth.getItemWorth(Items.COAL));
        // The emerald's price is the string "40", not a number, so it is not taken and the default
        // stays.
        assertEquals(WorthManager.DEFAULT_ITEM_WORTH, worth.getItemWorth(Items.EMERALD));
        // The diamond is priced only in the "prices" file, which is not applied, so it keeps the
        // default too.
        assertEquals(WorthManager.DEFAULT_ITEM_WORTH, worth.getItemWorth(Items.DIAMOND));
        // Sharpness at 7 a level gives 2 x 7 = 14, even though the same file holds an unknown id
        // and an array value for smite.
        assertEquals(14.0, worth.getEnchantmentWorth(Enchantments.SHARPNESS, 2));
        // Unlisted enchantments fall back to 5 a level; no level adds nothing.
        assertEquals(15.0, worth.getEnchantmentWorth(Enchantments.SMITE, 3));
        assertEquals(0.0, worth.getEnchantmentWorth(Enchantments.SHARPNESS, 0));
    }

    @Test
    void aTagPricesItsItemsAndEntriesRepeatedAcrossNamespacesLoad(@TempDir Path pack) throws IOException {
        TestHost.start();
        // The tag is written into a temporary data pack. The reload binds item tags from that
        // pack, and it must run before apply so that #test:gems names lapis and emerald.
        Path tag = pack.resolve("data/test/tags/items/gems.json");
        Files.createDirectories(tag.getParent());
        Files.writeString(tag, "{\"values\": [\"minecraft:lapis_lazuli\", \"minecraft:emerald\"]}");
        ResourceManagerHelper.get(ResourceType.SERVER_DATA).reload(pack);

        Map<Identifier, JsonElement> files = new LinkedHashMap<>();
        files.put(new Identifier("test", "items"), JsonParser.parseString("{\"values\": {\"#test:gems\": 4, \"minecraft:emerald\": 40}}"));
        // The same entries repeated in a second namespace must load without error and must not add
        // up, so emerald stays 40 and sharpness stays 2 x 7 = 14.
        files.put(new Identifier("other", "items"), JsonParser.parseString("{\"values\": {\"minecraft:emerald\": 40}}"));
        files.put(new Identifier("test", "enchantments"), JsonParser.parseString("{\"values\": {\"minecraft:sharpness\": 7}}"));
        files.put(new Identifier("other", "enchantments"), JsonParser.parseString("{\"values\": {\"minecraft:sharpness\": 7}}"));

        WorthManager worth = new WorthManager();
        worth.apply(files, null, null);

        // Lapis has no price of its own, so it takes the tag's 4.
        assertEquals(4.0, worth.getItemWorth(Items.LAPIS_LAZULI));
        // The item's own worth comes before its tag's.
        assertEquals(40.0, worth.getItemWorth(Items.EMERALD));
        assertEquals(14.0, worth.getEnchantmentWorth(Enchantments.SHARPNESS, 2));
    }
}
