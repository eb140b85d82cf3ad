// Stand-in for Minecraft 1.20.1 (Yarn names): a world of blocks, block entities and entities in memory. Not the real code.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.block.Block;
import net.minecraft.block.BlockEntityProvider;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.entity.BlockEntity;
import net.minecraft.block.entity.BlockEntityTicker;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.sound.SoundCategory;
import net.minecraft.sound.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.random.Random;

public abstract class World implements BlockView {
    public final boolean isClient;
    public final Random random;
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    protected final Map<BlockPos, BlockState> states = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Map<BlockPos, BlockEntityTicker<?>> tickers = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final List<PlayerEntity> players = new ArrayList<>();
    protected long time;
    protected long timeOfDay;

    protected World(boolean isClient, long seed) {
        this.isClient = isClient;
        this.random = Random.create(seed);
    }

    public boolean isClient() { return isClient; }
    public Random getRandom() { return random; }
    public long getTime() { return time; }
    public long getTimeOfDay() { return timeOfDay; }
    @Override public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.getDefaultState()); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public boolean setBlockState(BlockPos pos, BlockState state) { return setBlockState(pos, state, Block.NOTIFY_ALL); }

    /**
     * Of the flag bits only NOTIFY_LISTENERS is read, and it reaches an empty method; Minecraft's
     * World also updates neighbours and, on the server, calls onBlockAdded on the new state, and
     * neither happens here.
     */
    public boolean setBlockState(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) states.remove(pos);
        else states.put(pos, state);
        if (!isClient) old.onStateReplaced(this, pos, state, false);
        else if (!old.isOf(state.getBlock())) removeBlockEntity(pos);
        if (state.getBlock() instanceof BlockEntityProvider provider) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null) {
                be = provider.createBlockEntity(pos, state);
                if (be != null) addBlockEntity(be);
            } else {
                be.setCachedState(state);
                updateTicker(be);
            }
        }
        if ((flags & Block.NOTIFY_LISTENERS) != 0) updateListeners(pos, old, state, flags);
        return true;
    }

    public void addBlockEntity(BlockEntity be) {
        be.setWorld(this);
        BlockEntity old = blockEntities.put(be.getPos(), be);
        if (old != null && old != be) old.markRemoved();
        updateTicker(be);
    }

    private void updateTicker(BlockEntity be) {
        BlockState state = be.getCachedState();
        BlockEntityTicker<?> ticker = state.getBlock() instanceof BlockEntityProvider p ? p.getTicker(this, state, be.getType()) : null;
        if (ticker == null) tickers.remove(be.getPos());
        else tickers.put(be.getPos(), ticker);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.markRemoved();
        tickers.remove(pos);
    }

    public boolean removeBlock(BlockPos pos, boolean move) { return setBlockState(pos, Blocks.AIR.getDefaultState(), Block.NOTIFY_ALL); }
    public boolean breakBlock(BlockPos pos, boolean drop) { return breakBlock(pos, drop, null); }
    /**
     * Ignores drop and the breaking entity, and removeBlock ignores move, so no items fall and no
     * break effects play, unlike Minecraft's breakBlock.
     */
    public boolean breakBlock(BlockPos pos, boolean drop, Entity breakingEntity) { return !getBlockState(pos).isAir() && removeBlock(pos, false); }
    public void updateListeners(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
    /**
     * Only records the sound, while Minecraft plays it or sends it to nearby players.
     */
    public void playSound(PlayerEntity except, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) { playedSounds.add(sound); }

    public boolean spawnEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public PlayerEntity getPlayerByUuid(UUID uuid) {
        for (PlayerEntity p : players) if (p.getUuid().equals(uuid)) return p;
        return null;
    }

}
