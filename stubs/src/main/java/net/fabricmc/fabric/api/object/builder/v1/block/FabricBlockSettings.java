// Stand-in for Fabric API: block settings. Not the real code.
package net.fabricmc.fabric.api.object.builder.v1.block;

import net.minecraft.block.AbstractBlock;

public class FabricBlockSettings extends AbstractBlock.Settings {
    protected FabricBlockSettings(AbstractBlock.Settings settings) { super(settings); }

    public static FabricBlockSettings copyOf(AbstractBlock block) { return new FabricBlockSettings(AbstractBlock.Settings.copy(block)); }
}
