// Stand-in for Minecraft 1.20.1 (Yarn names): block. Not the real code.
package net.minecraft.block;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemPlacementContext;
import net.minecraft.item.ItemStack;
import net.minecraft.registry.Registries;
import net.minecraft.state.StateManager;
import net.minecraft.text.MutableText;
import net.minecraft.text.Text;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class Block extends AbstractBlock {
    public static final int NOTIFY_NEIGHBORS = 1, NOTIFY_LISTENERS = 2, NOTIFY_ALL = 3;
    protected final StateManager<Block, BlockState> stateManager;
    private BlockState defaultState;

    public Block(Settings settings) {
        super(settings);
        StateManager.Builder<Block, BlockState> builder = new StateManager.Builder<>(this);
        appendProperties(builder);
        stateManager = builder.build(BlockState::new);
        defaultState = stateManager.getDefaultState();
    }

    protected void appendProperties(StateManager.Builder<Block, BlockState> builder) {}
    public StateManager<Block, BlockState> getStateManager() { return stateManager; }
    public final BlockState getDefaultState() { return defaultState; }
    protected final void setDefaultState(BlockState state) { defaultState = state; }
    public BlockState getPlacementState(ItemPlacementContext ctx) { return getDefaultState(); }
    public void onPlaced(World world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack itemStack) {}
    /**
     * Empty here, while in Minecraft the base onBreak spawns break particles and emits a game
     * event.
     */
    public void onBreak(World world, BlockPos pos, BlockState state, PlayerEntity player) {}
    public String getTranslationKey() { return Registries.BLOCK.getId(this).toTranslationKey("block"); }
    public MutableText getName() { return Text.translatable(getTranslationKey()); }
    @Override public String toString() { return "Block{" + Registries.BLOCK.getId(this) + "}"; }
}
