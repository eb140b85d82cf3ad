// Stand-in for Fabric API: item group builder entry. Not the real code.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.item.ItemGroup;

public final class FabricItemGroup {
    public static ItemGroup.Builder builder() { return new ItemGroup.Builder(); }
}
