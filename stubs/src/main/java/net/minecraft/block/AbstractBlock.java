// Stand-in for Minecraft 1.20.1 (Yarn names): block behaviour base and settings. Not the real code.
package net.minecraft.block;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.hit.BlockHitResult;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.BlockView;
import net.minecraft.world.World;

public abstract class AbstractBlock {
    protected final Settings settings;

    public AbstractBlock(Settings settings) { this.settings = settings; }

    public ActionResult onUse(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockHitResult hit) { return ActionResult.PASS; }

    public void onStateReplaced(BlockState state, World world, BlockPos pos, BlockState newState, boolean moved) {
        if (state.hasBlockEntity() && !state.isOf(newState.getBlock())) world.removeBlockEntity(pos);
    }

    public boolean hasComparatorOutput(BlockState state) { return false; }
    public int getComparatorOutput(BlockState state, World world, BlockPos pos) { return 0; }
    public BlockRenderType getRenderType(BlockState state) { return BlockRenderType.MODEL; }

    /**
     * Ignores the player, unlike Minecraft, which divides the player's mining speed by the
     * hardness and by 30, or by 100 when the block can't be harvested. Here hardness 0 gives 1.
     */
    public float calcBlockBreakingDelta(BlockState state, PlayerEntity player, BlockView world, BlockPos pos) {
        float h = settings.hardness;
        return h < 0 ? 0 : h == 0 ? 1 : 1 / h / 30;
    }

    public static class Settings {
        private float hardness;

        protected Settings() {}

        protected Settings(Settings other) {
            hardness = other.hardness;
        }

        public static Settings create() { return new Settings(); }
        public static Settings copy(AbstractBlock block) { return new Settings(block.settings); }

        public Settings strength(float hardness) {
            this.hardness = hardness;
            return this;
        }
    }
}
