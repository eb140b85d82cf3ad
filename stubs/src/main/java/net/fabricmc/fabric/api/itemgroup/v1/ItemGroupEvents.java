// Stand-in for Fabric API: item group entry events. Not the real code.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.item.ItemGroup;
import net.minecraft.registry.RegistryKey;

public final class ItemGroupEvents {
    private static final Map<RegistryKey<ItemGroup>, Event<ModifyEntries>> EVENTS = new HashMap<>();

    public static Event<ModifyEntries> modifyEntriesEvent(RegistryKey<ItemGroup> key) {
        return EVENTS.computeIfAbsent(key, k -> new Event<ModifyEntries>(listeners -> entries -> listeners.forEach(l -> l.modifyEntries(entries))));
    }

    @FunctionalInterface
    public interface ModifyEntries {
        void modifyEntries(FabricItemGroupEntries entries);
    }
}
