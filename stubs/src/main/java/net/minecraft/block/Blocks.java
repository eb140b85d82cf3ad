// Stand-in for Minecraft 1.20.1 (Yarn names): vanilla blocks. Not the real code.
package net.minecraft.block;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.registry.Registries;
import net.minecraft.registry.Registry;

public class Blocks {
    private static final Map<String, Block> ALL = new LinkedHashMap<>();
    public static final Block AIR = of("air", new Block(AbstractBlock.Settings.create()));
    public static final Block REINFORCED_DEEPSLATE = of("reinforced_deepslate", new Block(AbstractBlock.Settings.create().strength(55)));

    /**
     * Only records the block; unlike Minecraft, registration waits until bootstrap() runs.
     */
    private static Block of(String id, Block block) {
        ALL.put(id, block);
        return block;
    }

    public static void bootstrap() { ALL.forEach((id, block) -> Registry.register(Registries.BLOCK, id, block)); }
}
