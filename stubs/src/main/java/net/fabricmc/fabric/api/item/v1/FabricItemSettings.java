// Stand-in for Fabric API: item settings. Not the real code.
package net.fabricmc.fabric.api.item.v1;

import net.minecraft.item.Item;

public class FabricItemSettings extends Item.Settings {
}
