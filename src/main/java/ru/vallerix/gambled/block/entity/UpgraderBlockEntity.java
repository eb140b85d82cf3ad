/*
 * Runs a single-slot gambling machine on the server. A player inserts one item, picks a worth
 * multiplier and one of four generated reward stacks, then spins. A win swaps the input for a copy
 * of the chosen reward, a loss empties the slot, and either way the slot is then ejected in front
 * of the block. handleItemInteraction, cycleMultiplier, cycleRewardSelection and tryStartSpin are
 * the player entry points; each refuses on the client or mid-spin and shares the owner, timeout
 * and selection fields. The static tick ends spins and ejects idle items, and markDirty pushes the
 * full NBT to clients so they can read the spin fields.
 */
package ru.vallerix.gambled.block.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.entity.BlockEntity;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.Inventories;
import net.minecraft.item.AirBlockItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NbtCompound;
import net.minecraft.nbt.NbtElement;
import net.minecraft.nbt.NbtList;
import net.minecraft.network.listener.ClientPlayPacketListener;
import net.minecraft.network.packet.Packet;
import net.minecraft.network.packet.s2c.play.BlockEntityUpdateS2CPacket;
import net.minecraft.registry.Registries;
import net.minecraft.server.world.ServerWorld;
import net.minecraft.sound.SoundCategory;
import net.minecraft.sound.SoundEvents;
import net.minecraft.text.Text;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.collection.DefaultedList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Direction;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;

import org.jetbrains.annotations.Nullable;

import ru.vallerix.gambled.GambledMod;
import ru.vallerix.gambled.block.UpgraderBlock;
import ru.vallerix.gambled.util.ImplementedInventory;

public class UpgraderBlockEntity extends BlockEntity implements ImplementedInventory {

    /**
     * The only slot; isValid accepts slot 0 only, and every method here reads or writes index 0.
     */
    private final DefaultedList<ItemStack> inventory = DefaultedList.ofSize(1, ItemStack.EMPTY);

    /**
     * Set by the first interaction and cleared only by dropItemAndReset; while non-null, tick
     * measures idle time from lastInteractionTime.
     */
    private UUID ownerUuid = null;
    private long lastInteractionTime = 0;

    /**
     * Index into MULTIPLIERS and CHANCES; -1 after a reset or when loaded without the key, meaning
     * nothing is selected yet.
     */
    private int selectedMultiplierIndex = 0;
    /**
     * Four candidate rewards rebuilt by generatePotentialRewards; empty entries are skipped when
     * cycling and rejected when spinning.
     */
    private DefaultedList<ItemStack> potentialRewards = DefaultedList.ofSize(4, ItemStack.EMPTY);
    /**
     * Index into potentialRewards; reset to -1 and not set by generation, so a player must cycle
     * at least once before tryStartSpin accepts it.
     */
    private int selectedRewardIndex = 0;
    private boolean isSpinning = false;
    private long spinStartTick = 0;

    /**
     * Random angle in [0, 360) drawn when a spin starts; spinResult is decided from it at that
     * moment, not when the spin ends.
     */
    public float spinAngle = 0;
    public boolean spinResult = false;

    /**
     * Parallel to CHANCES by index; their products are close to 1 (1.5×0.75=1.125, 2×0.5=1,
     * 3×0.33=0.99, 5×0.2=1, 10×0.1=1).
     */
    public static final float[] MULTIPLIERS = {1.5f, 2.0f, 3.0f, 5.0f, 10.0f};
    public static final double[] CHANCES = {0.75, 0.5, 0.33, 0.2, 0.1};

    /**
     * 1200 ticks is one minute at the standard 20 ticks per second; 60 ticks is three seconds.
     */
    private static final int TIMEOUT_TICKS = 1200;
    private static final int SPIN_DURATION_TICKS = 60;

    public UpgraderBlockEntity(BlockPos pos, BlockState state) {
        super(GambledMod.UPGRADER_BLOCK_ENTITY, pos, state);
    }

    @Override public DefaultedList<ItemStack> getItems() { return inventory; }

    /**
     * Checks the whole offered stack, so handleItemInteraction only accepts a hand holding exactly
     * one item, and nothing is accepted mid-spin.
     */
    @Override public boolean isValid(int slot, ItemStack stack) {
        return slot == 0 && stack.getCount() == 1 && !isSpinning;
    }

    public long getSpinStartTick() { return spinStartTick; }

    public UUID getOwnerUuid() { return ownerUuid; }
    public boolean isSpinning() { return isSpinning; }
    public int getSelectedMultiplierIndex() { return selectedMultiplierIndex; }
    public int getSelectedRewardIndex() { return selectedRewardIndex; }
    public DefaultedList<ItemStack> getPotentialRewards() { return potentialRewards; }

    /**
     * Client-safe progress from world time; e.g. start 1000, time 1030, tickDelta 0.5 gives
     * 30.5/60 ≈ 0.51, and anything past 60 ticks clamps to 1.
     */
    public float getSpinProgress(float tickDelta) {
        if (!isSpinning || world == null) return 0f;
        long elapsedTicks = world.getTime() - spinStartTick;
        float progress = (elapsedTicks + tickDelta) / SPIN_DURATION_TICKS;
        return MathHelper.clamp(progress, 0f, 1f);
    }

    /**
     * Returns true for every player, so the owner-based refusals below never trigger.
     */
    public boolean canPlayerInteract(PlayerEntity player) {
        return true;
    }

    /**
     * Only claims an unowned machine; later players keep the existing owner but still refresh the
     * idle timer via the caller.
     */
    private void setOwner(PlayerEntity player) {
        if (player != null && ownerUuid == null) {
            ownerUuid = player.getUuid();
            updateInteractionTime();
            markDirty();
        }
    }

    private void clearOwner() {
        ownerUuid = null;
        markDirty();
    }

    private void updateInteractionTime() {
        if (world != null) {
            lastInteractionTime = world.getTime();
        }
    }

    /**
     * Three cases by slot and hand: insert one item, take the item back with an empty hand, or
     * refuse when both are full; both empty returns PASS.
     */
    public ActionResult handleItemInteraction(PlayerEntity player, Hand hand) {
        if (!canPlayerInteract(player) || isSpinning || world == null || world.isClient) return ActionResult.FAIL;
        setOwner(player);
        updateInteractionTime();

        ItemStack playerStack = player.getStackInHand(hand);
        ItemStack machineStack = getStack(0);
        ActionResult result = ActionResult.PASS;

        if (machineStack.isEmpty() && !playerStack.isEmpty()) {
            if (isValid(0, playerStack)) {
                // split(1) removes the single item from the held stack, leaving it empty; the hand
                // is then set to EMPTY explicitly.
                setStack(0, playerStack.split(1));
                if (playerStack.isEmpty()) {
                    player.setStackInHand(hand, ItemStack.EMPTY);
                }

                player.currentScreenHandler.syncState();

                // Generation reads world and pos, and since selectedMultiplierIndex is -1 after
                // any reset it is raised to 0 here, so a fresh insert starts at the 1.5x tier.
                generatePotentialRewards(getStack(0));
                world.playSound(null, pos, SoundEvents.ENTITY_ITEM_PICKUP, SoundCategory.BLOCKS, 0.5f, 1.0f);
                markDirty();
                result = ActionResult.SUCCESS;
            } else {
                player.sendMessage(Text.translatable("text.gambled.upgrader.no_rewards"), true);
                result = ActionResult.CONSUME;
            }
        } else if (!machineStack.isEmpty() && playerStack.isEmpty()) {
            // The player receives a copy before the slot is cleared, and resetGameForNewItem drops
            // the old rewards and selections so the next insert regenerates them.
            player.setStackInHand(hand, machineStack.copy());
            setStack(0, ItemStack.EMPTY);
            player.currentScreenHandler.syncState();
            resetGameForNewItem();
            world.playSound(null, pos, SoundEvents.ENTITY_ITEM_PICKUP, SoundCategory.BLOCKS, 0.5f, 0.8f);
            markDirty();
            ((ServerWorld) world).getChunkManager().markForUpdate(pos);
            result = ActionResult.SUCCESS;
        } else if (!machineStack.isEmpty() && !playerStack.isEmpty()) {

            player.sendMessage(Text.translatable("text.gambled.upgrader.empty_hand_to_take"), true);
            result = ActionResult.CONSUME;
        }
        else {
            result = ActionResult.PASS;
        }
        return result;
    }

    /**
     * Wraps after the last tier, e.g. index 4 goes to 0 and -1 goes to 0; the message shows the
     * chance as a percent such as 33.0.
     */
    public ActionResult cycleMultiplier(PlayerEntity player) {
        if (!canPlayerInteract(player) || isSpinning || world == null || world.isClient) return ActionResult.FAIL;
        if (getStack(0).isEmpty()) {
            player.sendMessage(Text.translatable("text.gambled.upgrader.no_input"), true);
            return ActionResult.FAIL;
        }
        setOwner(player);
        updateInteractionTime();
        selectedMultiplierIndex++;
        if (selectedMultiplierIndex >= MULTIPLIERS.length) selectedMultiplierIndex = 0;
        player.sendMessage(Text.translatable("text.gambled.upgrader.selected_multiplier", MULTIPLIERS[selectedMultiplierIndex], CHANCES[selectedMultiplierIndex] * 100), true);
        world.playSound(null, pos, SoundEvents.UI_BUTTON_CLICK.value(), SoundCategory.BLOCKS, 0.5f, 1.2f + selectedMultiplierIndex * 0.1f);

        // Target worth depends on the multiplier, so the reward list must be rebuilt for every
        // tier change.
        generatePotentialRewards(getStack(0));
        markDirty();
        return ActionResult.SUCCESS;
    }

    public ActionResult cycleRewardSelection(PlayerEntity player) {
        if (!canPlayerInteract(player) || isSpinning || world == null || world.isClient) return ActionResult.FAIL;
        if (getStack(0).isEmpty()) {
            player.sendMessage(Text.translatable("text.gambled.upgrader.no_input"), true);
            return ActionResult.FAIL;
        }

        // Lazily regenerates if the list is empty, e.g. after a reload that lacked rewards; if
        // still empty the input has no usable worth.
        if (potentialRewards.stream().allMatch(ItemStack::isEmpty)) {
            generatePotentialRewards(getStack(0));
            if (potentialRewards.stream().allMatch(ItemStack::isEmpty)) {
                player.sendMessage(Text.translatable("text.gambled.upgrader.no_rewards"), true);
                return ActionResult.FAIL;
            }
        }

        setOwner(player);
        updateInteractionTime();
        List<Integer> validIndices = IntStream.range(0, potentialRewards.size())
                .filter(i -> !potentialRewards.get(i).isEmpty()).boxed().toList();
        if (validIndices.isEmpty()) {
            player.sendMessage(Text.translatable("text.gambled.upgrader.no_rewards"), true);
            return ActionResult.FAIL;
        }

        // indexOf returns -1 when the current index is not a filled slot (including the -1 after a
        // reset), and -1 + 1 picks the first filled slot; otherwise it advances and wraps.
        int currentListIndex = validIndices.indexOf(selectedRewardIndex);
        currentListIndex++;
        if (currentListIndex >= validIndices.size()) currentListIndex = 0;
        selectedRewardIndex = validIndices.get(currentListIndex);

        ItemStack selectedStack = potentialRewards.get(selectedRewardIndex);
        player.sendMessage(Text.translatable("text.gambled.upgrader.selected_item").append(selectedStack.getName()), true);
        // Pitch uses the position within filled slots, so it rises from 0.8 by 0.1 per step.
        world.playSound(null, pos, SoundEvents.UI_BUTTON_CLICK.value(), SoundCategory.BLOCKS, 0.5f, 0.8f + currentListIndex * 0.1f);
        markDirty();
        return ActionResult.SUCCESS;
    }

    public ActionResult tryStartSpin(PlayerEntity player) {
        if (!canPlayerInteract(player) || isSpinning || world == null || world.isClient) {
            if (isSpinning) player.sendMessage(Text.translatable("text.gambled.upgrader.already_spinning"), true);
            else if (!canPlayerInteract(player)) player.sendMessage(Text.literal("Machine is in use by another player."), true);
            return ActionResult.FAIL;
        }
        if (getStack(0).isEmpty()) {
            player.sendMessage(Text.translatable("text.gambled.upgrader.no_input"), true);
            return ActionResult.FAIL;
        }
        // Rejects the -1 "no selection" state left by a reset or by generation on empty input.
        if (selectedMultiplierIndex < 0) {
            player.sendMessage(Text.translatable("text.gambled.upgrader.no_multiplier"), true);
            return ActionResult.FAIL;
        }
        // Bounds are checked because the index can come from loaded NBT.
        if (selectedRewardIndex < 0 || selectedRewardIndex >= potentialRewards.size() || potentialRewards.get(selectedRewardIndex).isEmpty()) {
            player.sendMessage(Text.translatable("text.gambled.upgrader.no_reward_selected"), true);
            return ActionResult.FAIL;
        }

        setOwner(player);
        updateInteractionTime();
        isSpinning = true;
        spinStartTick = world.getTime();
        spinAngle = world.random.nextFloat() * 360f;
        // The win is fixed now; e.g. at the 2.0x tier the chance is 0.5, so any angle below 180
        // wins.
        spinResult = spinAngle < CHANCES[selectedMultiplierIndex] * 360;
        world.playSound(null, pos, SoundEvents.ENTITY_EXPERIENCE_ORB_PICKUP, SoundCategory.BLOCKS, 1.0f, 0.5f);
        markDirty();
        return ActionResult.SUCCESS;
    }


    /**
     * Server-only; the timeout branch requires no spin, so at most one branch runs per tick, and
     * finishSpin already resets everything.
     */
    public static void tick(World world, BlockPos pos, BlockState state, UpgraderBlockEntity be) {
        if (world.isClient) return;
        boolean changed = false;
        // Idle owned machines eject their item after TIMEOUT_TICKS without interaction.
        if (be.ownerUuid != null && !be.isSpinning && world.getTime() - be.lastInteractionTime > TIMEOUT_TICKS) {
            be.dropItemAndReset();
            changed = true;
        }
        if (be.isSpinning && world.getTime() >= be.spinStartTick + SPIN_DURATION_TICKS) {
            be.finishSpin();
            changed = true;
        }
        if (changed) be.markDirty();
    }

    private void finishSpin() {
        if (world.isClient) return;
        // The reward is copied so the stored candidate stays separate from the stack that gets
        // ejected; on a loss the slot becomes empty and nothing is dropped.
        ItemStack finalReward = spinResult ? potentialRewards.get(selectedRewardIndex).copy() : ItemStack.EMPTY;
        inventory.set(0, finalReward);
        world.playSound(null, pos, spinResult ? SoundEvents.ENTITY_PLAYER_LEVELUP : SoundEvents.ENTITY_ITEM_BREAK, SoundCategory.BLOCKS, 1.0f, 1.0f);

        dropItemAndReset();
    }

    /**
     * Fills potentialRewards with up to four stacks whose base item plus enchantments fit within
     * the input's worth times the selected multiplier; slots with no fitting item stay empty.
     */
    private void generatePotentialRewards(ItemStack input) {
        if (world == null || world.isClient() || input.isEmpty()) {
            selectedMultiplierIndex = -1;
            selectedRewardIndex = -1;
            potentialRewards.replaceAll(s -> ItemStack.EMPTY);
            if (world != null && !world.isClient()) markDirty();
            return;
        }
        // Ensures a valid tier index before it is used to compute targetWorth.
        if (selectedMultiplierIndex < 0) selectedMultiplierIndex = 0;

        double baseInputWorth = GambledMod.WORTH_MANAGER.calculateWorth(input);
        // Zero or negative worth clears the rewards but leaves the selection indices unchanged.
        if (baseInputWorth <= 0) {
            potentialRewards.replaceAll(s -> ItemStack.EMPTY);
            if (world != null && !world.isClient()) markDirty();
            return;
        }
        double targetWorth = baseInputWorth * MULTIPLIERS[selectedMultiplierIndex];

        // Candidates exclude air, items with no worth, and the input's own item.
        List<Item> possibleItems = Registries.ITEM.stream()
                .filter(item -> !(item instanceof AirBlockItem) && GambledMod.WORTH_MANAGER.getItemWorth(item) > 0)
                .filter(item -> item != input.getItem())
                .collect(Collectors.toList());

        // Only enchantments eligible for random selection and with positive level-1 worth are
        // offered.
        List<Enchantment> possibleEnchantmentsBase = Registries.ENCHANTMENT.stream()
                .filter(Enchantment::isAvailableForRandomSelection)
                .filter(e -> GambledMod.WORTH_MANAGER.getEnchantmentWorth(e, 1) > 0)
                .collect(Collectors.toList());

        if (possibleItems.isEmpty()) {
            potentialRewards.replaceAll(s -> ItemStack.EMPTY);
            markDirty(); return;
        }

        // Seed depends on position, in-game day and input name so rewards stay stable within a day
        long hash = UUID.nameUUIDFromBytes(input.getName().getString().getBytes()).getMostSignificantBits();
        // The same input, position and day give the same sequence, so changing tiers reshuffles
        // only through the different targetWorth.
        Random random = new Random(pos.asLong() + world.getTimeOfDay() / 24000L + hash);

        potentialRewards.replaceAll(s -> ItemStack.EMPTY);

        for (int i = 0; i < potentialRewards.size(); i++) {
            ItemStack finalRewardStack = ItemStack.EMPTY;
            // Ideal worth lands between 50% and 90% of target; e.g. input worth 100 at 2.0x gives
            // target 200, and r=0.625 gives ideal 150 with tolerance 45, so items worth 105 to 200
            // fit.
            double idealItemWorth = targetWorth * (0.5f + random.nextDouble() * 0.4);
            double itemWorthTolerance = idealItemWorth * 0.3;

            List<Item> fittingItems = possibleItems.stream()
                    .filter(item -> {
                        double w = GambledMod.WORTH_MANAGER.getItemWorth(item);
                        return w >= idealItemWorth - itemWorthTolerance && w <= targetWorth;
                    })
                    .collect(Collectors.toList());

            // Fallbacks lower only the floor, keeping the same tolerance; with ideal 150 they
            // become 30 (75-45) and then 5 (50-45), while the cap stays at target.
            if (fittingItems.isEmpty()) {
                fittingItems = possibleItems.stream()
                        .filter(item -> GambledMod.WORTH_MANAGER.getItemWorth(item) >= idealItemWorth / 2f - itemWorthTolerance && GambledMod.WORTH_MANAGER.getItemWorth(item) <= targetWorth)
                        .collect(Collectors.toList());
            }

            if (fittingItems.isEmpty()) {
                fittingItems = possibleItems.stream()
                        .filter(item -> GambledMod.WORTH_MANAGER.getItemWorth(item) >= idealItemWorth / 3f - itemWorthTolerance && GambledMod.WORTH_MANAGER.getItemWorth(item) <= targetWorth)
                        .collect(Collectors.toList());
            }

            if (!fittingItems.isEmpty()) {
                Item selectedBaseItem = fittingItems.get(random.nextInt(fittingItems.size()));
                finalRewardStack = new ItemStack(selectedBaseItem);
                double baseItemWorth = GambledMod.WORTH_MANAGER.getItemWorth(selectedBaseItem);
                // Whatever target worth the base item leaves unused is spent on enchantments.
                double availableWorth = targetWorth - baseItemWorth;

                double minEnchantThreshold = 5.0;
                int maxEnchantsToAdd = 5;

                // When leftover worth is at least 1.25 times the base item worth, multi-level
                // enchantments may exceed their normal maximum level.
                boolean isTooMuchWorth = availableWorth >= baseItemWorth * 1.25;
                List<Enchantment> availableEnchantmentsForItem = new ArrayList<>(possibleEnchantmentsBase);

                // Adds at most five enchantments, stops once less than 5 worth remains, and prunes
                // the pool as enchantments become unusable.
                for (int enchantCount = 0; enchantCount < maxEnchantsToAdd && availableWorth >= minEnchantThreshold && !availableEnchantmentsForItem.isEmpty(); enchantCount++) {

                    Map<Enchantment, Integer> currentEnchantmentsOnStack = EnchantmentHelper.get(finalRewardStack);
                    record EnchantmentOption(Enchantment enchantment, int level, double worth) {}
                    List<EnchantmentOption> potentialOptions = new ArrayList<>();

                    // Iterates a copy because entries are removed from
                    // availableEnchantmentsForItem inside the loop.
                    List<Enchantment> currentPool = new ArrayList<>(availableEnchantmentsForItem);

                    for (Enchantment ench : currentPool) {
                        // Enchantments already on the stack, clashing with one on it, or not
                        // applicable to the item are removed for the rest of this reward.
                        if (currentEnchantmentsOnStack.containsKey(ench)) {
                            availableEnchantmentsForItem.remove(ench);
                            continue;
                        }

                        boolean compatible = true;
                        for (Enchantment existing : currentEnchantmentsOnStack.keySet()) {
                           if (!existing.canCombine(ench)) {
                                compatible = false;
                                break;
                            }
                        }
                        if (!compatible) {
                             availableEnchantmentsForItem.remove(ench);
                            continue;
                        }

                        if (!ench.isAcceptableItem(finalRewardStack)) {
                            availableEnchantmentsForItem.remove(ench);
                            continue;
                        }

                        // Surplus worth allows levels above the enchantment's normal maximum
                        for (int level = 1; level <= ench.getMaxLevel() + (isTooMuchWorth && ench.getMaxLevel() > 1 ? Math.min((int)Math.floor(availableWorth / (baseItemWorth / 1.5)), 5) : 0); level++) {
                            double currentEnchWorth = GambledMod.WORTH_MANAGER.getEnchantmentWorth(ench, level);
                            if (currentEnchWorth <= availableWorth) {
                                potentialOptions.add(new EnchantmentOption(ench, level, currentEnchWorth));
                            }
                        }
                    }

                    if (potentialOptions.isEmpty()) break;

                    // Picks uniformly among all affordable enchantment and level pairs, then
                    // subtracts that pair's worth from the budget.
                    EnchantmentOption chosenOption = potentialOptions.get(random.nextInt(potentialOptions.size()));
                    finalRewardStack.addEnchantment(chosenOption.enchantment(), chosenOption.level());

                    availableWorth -= chosenOption.worth();
                    availableEnchantmentsForItem.remove(chosenOption.enchantment());
                }
                potentialRewards.set(i, finalRewardStack);
            }
        }
        markDirty();
    }

    /**
     * Clears selections to -1 and stops any spin; it does not touch the slot or the owner.
     */
    private void resetGameForNewItem() {
        selectedMultiplierIndex = -1;
        selectedRewardIndex = -1;
        potentialRewards.replaceAll(s -> ItemStack.EMPTY);
        resetSpinState();
        markDirty();
    }

    private void resetSpinState() {
        isSpinning = false;
        spinStartTick = 0;
        markDirty();
    }

    /**
     * Ejects the slot's contents from the front face, then resets the game and releases ownership
     * so the next interaction claims it anew.
     */
    private void dropItemAndReset() {
        if (world != null && !world.isClient) {
            ItemStack stackToDrop = getStack(0);
            if (!stackToDrop.isEmpty()) {
                setStack(0, ItemStack.EMPTY);

                BlockState currentState = getCachedState();
                Direction facing = Direction.NORTH;
                // Falls back to north if the state has no facing property.
                if (currentState.getBlock() instanceof UpgraderBlock && currentState.contains(UpgraderBlock.FACING)) {
                    facing = currentState.get(UpgraderBlock.FACING);
                }

                double ejectionDistance = 0.5;
                double ejectionHeight = 0.3;

                // Spawns half a block out from the block center toward the facing side, 0.3 above
                // the block's base.
                double spawnX = pos.getX() + 0.5 + facing.getOffsetX() * ejectionDistance;
                double spawnY = pos.getY() + ejectionHeight;
                double spawnZ = pos.getZ() + 0.5 + facing.getOffsetZ() * ejectionDistance;

                double velocityScale = 0.3;
                double velX = facing.getOffsetX() * velocityScale;
                // Horizontal facings have a zero Y offset, so the item is pushed only sideways at
                // 0.3 blocks per tick.
                double velY = facing.getOffsetY() * velocityScale;
                double velZ = facing.getOffsetZ() * velocityScale;

                ItemEntity itemEntity = new ItemEntity(world, spawnX, spawnY, spawnZ, stackToDrop);
                itemEntity.setVelocity(velX, velY, velZ);
                world.spawnEntity(itemEntity);
            }
        }
        resetGameForNewItem();
        clearOwner();
        markDirty();

        ((ServerWorld) world).getChunkManager().markForUpdate(pos);
    }

    /**
     * On the server, updateListeners with NOTIFY_ALL makes the world send toUpdatePacket to
     * clients, so every dirty mark also syncs the full state.
     */
    @Override
    public void markDirty() {
        if (world != null && !world.isClient) {
            world.updateListeners(pos, getCachedState(), getCachedState(), Block.NOTIFY_ALL);
        }
        super.markDirty();
    }

    @Override protected void writeNbt(NbtCompound nbt) {
        super.writeNbt(nbt);
        // Passing true writes the item list even when the slot is empty, so clients clear their
        // copy instead of keeping a stale item.
        Inventories.writeNbt(nbt, inventory, true);
        // The key is omitted when unowned, and readNbt treats its absence as null.
        if (ownerUuid != null) nbt.putUuid("OwnerUUID", ownerUuid);
        nbt.putLong("LastInteractionTime", lastInteractionTime);
        nbt.putInt("SelectedMultiplier", selectedMultiplierIndex);
        nbt.putInt("SelectedReward", selectedRewardIndex);
        nbt.putBoolean("SpinResult", spinResult);
        nbt.putBoolean("IsSpinning", isSpinning);
        nbt.putLong("SpinStartTick", spinStartTick);
        nbt.putFloat("SpinAngle", spinAngle);

        // All four reward slots are written, including empty ones, so list positions match
        // indices.
        NbtList potentialRewardsList = new NbtList();
        for (ItemStack stack : potentialRewards) {
            NbtCompound itemNbt = new NbtCompound();
            stack.writeNbt(itemNbt);
            potentialRewardsList.add(itemNbt);
        }
        nbt.put("PotentialRewards", potentialRewardsList);
    }

    @Override public void readNbt(NbtCompound nbt) {
        super.readNbt(nbt);
        // Clearing first resets the slot to empty, so a missing or empty item list leaves nothing
        // behind.
        inventory.clear();
        Inventories.readNbt(nbt, inventory);

        if (nbt.containsUuid("OwnerUUID")) {
            ownerUuid = nbt.getUuid("OwnerUUID");
        } else {
            ownerUuid = null;
        }

        lastInteractionTime = nbt.getLong("LastInteractionTime");
        // Missing keys load as -1, the same "nothing selected" state a reset leaves.
        selectedMultiplierIndex = nbt.contains("SelectedMultiplier", NbtElement.INT_TYPE) ? nbt.getInt("SelectedMultiplier") : -1;
        selectedRewardIndex = nbt.contains("SelectedReward", NbtElement.INT_TYPE) ? nbt.getInt("SelectedReward") : -1;
        spinResult = nbt.getBoolean("SpinResult");
        isSpinning = nbt.getBoolean("IsSpinning");
        spinStartTick = nbt.getLong("SpinStartTick");
        spinAngle = nbt.getFloat("SpinAngle");

        if (nbt.contains("PotentialRewards", NbtElement.LIST_TYPE)) {
            NbtList potentialRewardsList = nbt.getList("PotentialRewards", NbtElement.COMPOUND_TYPE);
            // Extra saved entries beyond four are ignored and missing ones are filled with EMPTY.
            int limit = Math.min(potentialRewardsList.size(), potentialRewards.size());
            for (int i = 0; i < limit; i++) {
                NbtCompound itemNbt = potentialRewardsList.getCompound(i);
                ItemStack loadedStack = ItemStack.fromNbt(itemNbt);
                potentialRewards.set(i, loadedStack);
            }
            for (int i = limit; i < potentialRewards.size(); i++) {
                potentialRewards.set(i, ItemStack.EMPTY);
            }
        } else {
             for (int i = 0; i < potentialRewards.size(); i++) {
                 potentialRewards.set(i, ItemStack.EMPTY);
             }
        }
    }

    /**
     * The packet's data comes from toInitialChunkDataNbt below, so clients get the full writeNbt
     * output.
     */
    @Nullable @Override public Packet<ClientPlayPacketListener> toUpdatePacket() {
        return BlockEntityUpdateS2CPacket.create(this);
    }
    @Override public NbtCompound toInitialChunkDataNbt() {
        return createNbt();
    }
}
