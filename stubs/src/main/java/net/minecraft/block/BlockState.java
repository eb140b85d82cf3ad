// Stand-in for Minecraft 1.20.1 (Yarn names): a block with property values. Not the real code.
package net.minecraft.block;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.state.property.Property;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.hit.BlockHitResult;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Block getBlock() { return block; }
    public boolean isOf(Block block) { return this.block == block; }
    public boolean isAir() { return block == Blocks.AIR; }
    public boolean hasBlockEntity() { return block instanceof BlockEntityProvider; }
    public boolean contains(Property<?> property) { return values.containsKey(property); }

    public <T extends Comparable<T>> T get(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException(property + " not in " + block);
        return property.getType().cast(value);
    }

    /**
     * Builds a new state on every call, so equal states are separate objects that compare by
     * equals. In Minecraft, with returns a shared precomputed state and states compare by
     * identity.
     */
    public <T extends Comparable<T>, V extends T> BlockState with(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException(property + " not in " + block);
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public ActionResult onUse(World world, PlayerEntity player, Hand hand, BlockHitResult hit) { return block.onUse(this, world, hit.getBlockPos(), player, hand, hit); }
    public void onStateReplaced(World world, BlockPos pos, BlockState state, boolean moved) { block.onStateReplaced(this, world, pos, state, moved); }
    public boolean hasComparatorOutput() { return block.hasComparatorOutput(this); }
    public int getComparatorOutput(World world, BlockPos pos) { return block.getComparatorOutput(this, world, pos); }
    @Override public boolean equals(Object o) { return o instanceof BlockState s && block == s.block && values.equals(s.values); }
    @Override public int hashCode() { return 31 * block.hashCode() + values.hashCode(); }
}
