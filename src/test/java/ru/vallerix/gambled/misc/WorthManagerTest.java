package ru.vallerix.gambled.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

import net.minecraft.enchantment.Enchantments;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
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
        assertEquals(0.0, GambledMod.WORTH_MANAGER.calculateWorth(ItemStack.EMPTY));
    }

    @Test
    void badFilesAndEntriesAreSkippedAndTheRestLoads() {
        TestHost.start();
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

        assertEquals(3.0, worth.getItemWorth(Items.COAL));
        assertEquals(WorthManager.DEFAULT_ITEM_WORTH, worth.getItemWorth(Items.EMERALD));
        assertEquals(WorthManager.DEFAULT_ITEM_WORTH, worth.getItemWorth(Items.DIAMOND));
        assertEquals(14.0, worth.getEnchantmentWorth(Enchantments.SHARPNESS, 2));
        // Unlisted enchantments fall back to 5 a level; no level adds nothing.
        assertEquals(15.0, worth.getEnchantmentWorth(Enchantments.SMITE, 3));
        assertEquals(0.0, worth.getEnchantmentWorth(Enchantments.SHARPNESS, 0));
    }
}
