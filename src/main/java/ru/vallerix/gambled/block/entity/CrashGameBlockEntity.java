/*
 * Runs a repeating crash betting round on a block: players stake a configured item while
 * depositing, a multiplier climbs until a preset crash point, and players who withdraw first
 * receive their stake times the multiplier. The static tick counts ticks in a shared timer and
 * calls startGame, crashGame and resetGame, which each save and push the block to clients through
 * syncStateChange. Stakes, cash-out marks and the multiplier history are held in maps and a list
 * that the NBT methods write and read. Each round's crash point comes from
 * determineCrashMultiplier, whose streak counters persist across rounds.
 */
package ru.vallerix.gambled.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.entity.BlockEntity;
import net.minecraft.entity.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.Inventories;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.NbtCompound;
import net.minecraft.nbt.NbtElement;
import net.minecraft.nbt.NbtFloat;
import net.minecraft.nbt.NbtList;
import net.minecraft.network.listener.ClientPlayPacketListener;
import net.minecraft.network.packet.Packet;
import net.minecraft.network.packet.s2c.play.BlockEntityUpdateS2CPacket;
import net.minecraft.registry.Registries;
import net.minecraft.server.network.ServerPlayerEntity;
import net.minecraft.server.world.ServerWorld;
import net.minecraft.sound.SoundCategory;
import net.minecraft.sound.SoundEvents;
import net.minecraft.text.Text;
import net.minecraft.util.Formatting;
import net.minecraft.util.Identifier;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.random.Random;
import net.minecraft.world.World;

import org.jetbrains.annotations.Nullable;

import ru.vallerix.gambled.GambledMod;

public class CrashGameBlockEntity extends BlockEntity {
    /**
     * Length of the betting phase in ticks; tick starts the round once timer reaches it.
     */
    private static final int DEPOSIT_TIME_TICKS = 200;
    /**
     * Ticks the crashed result stays shown before the next betting phase opens.
     */
    private static final int CRASHED_TIME_TICKS = 100;
    /**
     * Cap on stored multiplier points; whenever the list grows past it the oldest point is
     * dropped, here, in writeNbt and in readNbt.
     */
    public static final int MAX_HISTORY_POINTS = 500;

    public enum GameState {
        DEPOSITING,
        RUNNING,
        CRASHED
    }

    /**
     * Cycles DEPOSITING to RUNNING to CRASHED and back to DEPOSITING; a betting phase with no
     * deposits restarts itself instead of running.
     */
    private GameState gameState = GameState.DEPOSITING;
    /**
     * Ticks spent in the current phase; each transition sets it back to 0.
     */
    private int timer = 0;
    private float currentMultiplier = 1.0f;
    /**
     * Multiplier at which the running round ends, drawn once when the round starts.
     */
    private float crashMultiplier = 1.0f;
    /**
     * World time when the round started; the running multiplier is derived from world time minus
     * this, not from timer.
     */
    private long gameStartTime = 0;

    /**
     * Stake per player in the consumed item; kept through the crash phase and cleared only on
     * reset.
     */
    private final Map<UUID, Integer> deposits = new HashMap<>();
    /**
     * A key here marks a player who has cashed out this round, with the multiplier they took;
     * players in deposits but not here lose at the crash.
     */
    private final Map<UUID, Float> withdrawnMultipliers = new HashMap<>();
    private final List<Float> multiplierHistory = new ArrayList<>();

    private static final int MAX_CONSECUTIVE_HIGHS = 3;
    /**
     * Crash points at or above this count toward the high streak.
     */
    private static final float HIGH_MULTIPLIER_THRESHOLD = 2.5f;
    private static final float FORCED_LOW_MIN_MULTIPLIER = 1.01f;
    private static final float FORCED_LOW_MAX_MULTIPLIER = 1.4f;
    private static final float NORMAL_MAX_CRASH_RANGE = 4.0f;
    private static final float JACKPOT_MAX_CRASH_RANGE = 15.0f;
    private static final float JACKPOT_MIN_MULTIPLIER = 5.0f;
    /**
     * Rounds in a row whose crash point was high; three in a row force the next round low.
     */
    private int consecutiveHighCrashCount = 0;
    private static final int JACKPOT_TRIGGER_COUNT = 25;
    /**
     * Rounds since the last jackpot round; at 25 the next round may become a jackpot.
     */
    private int crashesSinceLastJackpot = 0;

    /**
     * Registry id of the item that is both staked and paid out; defaults to diamond.
     */
    private Identifier consumedMaterialId = Registries.ITEM.getId(Items.DIAMOND);

    public CrashGameBlockEntity(BlockPos pos, BlockState state) {
        super(GambledMod.CRASH_GAME_BLOCK_ENTITY_TYPE, pos, state);
    }

    /**
     * Server-side only. State changes made by startGame, crashGame or resetGame sync themselves,
     * so the final block only handles ticks where the state stayed the same, always marking dirty
     * and also pushing to clients when needsSync was set.
     */
    public static void tick(World world, BlockPos pos, BlockState state, CrashGameBlockEntity be) {
        if (world == null || world.isClient) return;
    
        be.timer++;
        boolean needsSync = false;
        GameState previousState = be.gameState;
    
        switch (be.gameState) {
            case DEPOSITING:
                // With no deposits startGame falls through to resetGame, which keeps DEPOSITING
                // and zeroes timer, so an empty betting phase simply repeats.
                if (be.timer >= be.getDepositTimeTicks()) {
                    be.startGame();
                }
                if (be.timer % 3 == 0) {
                    needsSync = true;
                }
                break;
            case RUNNING:
                long ticksSinceStart = world.getTime() - be.gameStartTime;
                // A start time ahead of world time is moved to now so the multiplier restarts at
                // 1.0 rather than being computed from a negative span.
                if (ticksSinceStart < 0) {
                    ticksSinceStart = 0;
                    be.gameStartTime = world.getTime();
                }
                float oldMultiplier = be.currentMultiplier;
                be.currentMultiplier = be.calculateMultiplier(ticksSinceStart);
    
                boolean multiplierChangedSignificantly = Math.abs(be.currentMultiplier - oldMultiplier) > 0.01f;
    
                // A point is recorded when the value moved by more than 0.01 or on every third
                // tick, and only if it differs from the last stored point, so a flat curve adds no
                // duplicates.
                if (multiplierChangedSignificantly || be.timer % 3 == 0) {
                    if (be.multiplierHistory.isEmpty() || be.currentMultiplier != be.multiplierHistory.get(be.multiplierHistory.size() - 1)) {
                        be.multiplierHistory.add(be.currentMultiplier);
                        if (be.multiplierHistory.size() > MAX_HISTORY_POINTS) {
                            be.multiplierHistory.remove(0);
                        }
                        needsSync = true;
                    }
                }

                // The compare uses the freshly computed value, so the round crashes on the first
                // tick the curve reaches the crash point; for a crash point of 2.0 that is about
                // 278 ticks in.
                if (be.currentMultiplier >= be.crashMultiplier) {
                    be.crashGame();
                    break;
                }

                if (be.timer % 3 == 0) {
                    needsSync = true;
                }
    
                break;
            case CRASHED:
                if (be.timer >= be.getCrashedTimeTicks()) {
                    be.resetGame();
                }
                if (be.timer % 20 == 0) {
                    needsSync = true;
                }
                break;
        }
    
        // After a transition the state differs from previousState and this block is skipped, since
        // the transition method already synced.
        if (needsSync && be.gameState == previousState) {
            be.markDirty();
            if (world instanceof ServerWorld) {
                 world.updateListeners(pos, state, state, Block.NOTIFY_LISTENERS);
            }
        }
        else if (be.gameState == previousState) {
            be.markDirty();
        }
    }

    /**
     * Saves and sends a block update so clients receive the new state through toUpdatePacket.
     */
    private void syncStateChange() {
        if (world == null || world.isClient) return;
         markDirty();
         world.updateListeners(pos, getCachedState(), getCachedState(), Block.NOTIFY_LISTENERS);
    }


    /**
     * With no deposits the call resets instead. The crash point is drawn here, before any player
     * can withdraw, and withdrawal marks and history from the previous round are cleared, with the
     * history seeded at 1.0.
     */
    private void startGame() {
        if (world == null || world.isClient || deposits.isEmpty()) {
            resetGame();
            return;
        }

        gameState = GameState.RUNNING;
        timer = 0;
        gameStartTime = world.getTime();
        currentMultiplier = 1.0f;
        crashMultiplier = determineCrashMultiplier();
        withdrawnMultipliers.clear();
        multiplierHistory.clear();
        multiplierHistory.add(1.0f);

        world.playSound(null, pos, SoundEvents.ENTITY_FIREWORK_ROCKET_LAUNCH, SoundCategory.BLOCKS, 1.0f, 1.0f);
        syncStateChange();
    }

    /**
     * Fixes the displayed multiplier at the crash point and notifies each depositor who has not
     * withdrawn and is found in this world; deposits remain so the result stays visible until
     * reset.
     */
    private void crashGame() {
        if (world == null || world.isClient) return;

        gameState = GameState.CRASHED;
        timer = 0;
        currentMultiplier = crashMultiplier;

        world.playSound(null, pos, SoundEvents.ENTITY_GENERIC_EXPLODE, SoundCategory.BLOCKS, 1.0f, 0.8f);

        for (UUID playerId : deposits.keySet()) {
            if (!withdrawnMultipliers.containsKey(playerId)) {
                PlayerEntity loserPlayer = world.getPlayerByUuid(playerId);
                // getPlayerByUuid gives no player for someone absent from this world, and the
                // instanceof test skips that case.
                if (loserPlayer instanceof ServerPlayerEntity) {
                    loserPlayer.sendMessage(Text.translatable("text.gambled.crashgame.notification.crash").formatted(Formatting.RED), false);
                }
            }
        }
        syncStateChange();
    }

    /**
     * Clears every per-round structure; the streak counters and consumed item are kept across
     * rounds.
     */
    private void resetGame() {
        if (world == null || world.isClient) return;

        gameState = GameState.DEPOSITING;
        timer = 0;
        currentMultiplier = 1.0f;
        crashMultiplier = 1.0f;
        deposits.clear();
        withdrawnMultipliers.clear();
        multiplierHistory.clear();
        gameStartTime = 0;
        syncStateChange();
    }

    /**
     * Only accepts stakes while DEPOSITING. The count of the given stack is the amount, and it is
     * taken from any matching stacks in the player's inventory, not from that stack alone; a stack
     * of 5 with 8 held in total removes 5 spread across stacks.
     */
    public void deposit(ServerPlayerEntity player, ItemStack depositStack) {
        if (world == null || world.isClient || gameState != GameState.DEPOSITING || depositStack.isEmpty()) return;

        Item targetItem = Registries.ITEM.get(consumedMaterialId);
        if (targetItem == Items.AIR) {
            GambledMod.LOGGER.error("Crash Game at {} has invalid consumedMaterialId: {}", pos, consumedMaterialId);
            player.sendMessage(Text.literal("Error: Game configured with invalid item.").formatted(Formatting.RED), false);
            return;
        }

        if (!depositStack.isOf(targetItem)) {
            player.sendMessage(Text.literal("Incorrect item. This machine accepts: " + targetItem.getName().getString()).formatted(Formatting.YELLOW), false);
            return;
        }

        int amount = depositStack.getCount();
        // Checked first so Inventories.remove is never asked for more than the player holds.
        int totalInInventory = player.getInventory().count(targetItem);

        if (totalInInventory < amount) {
            player.sendMessage(Text.literal("Not enough " + targetItem.getName().getString() + "!").formatted(Formatting.RED), false);
            return;
        }

        Inventories.remove(player.getInventory(), stack -> stack.isOf(targetItem), amount, false);
        UUID playerId = player.getUuid();
        // Repeat deposits add up: 5 then 3 gives a stake of 8.
        deposits.put(playerId, deposits.getOrDefault(playerId, 0) + amount);
        // Clears any cash-out mark so the player counts as in play.
        withdrawnMultipliers.remove(playerId);

        markDirty();
        world.updateListeners(pos, getCachedState(), getCachedState(), Block.NOTIFY_LISTENERS);

        player.sendMessage(Text.literal("Deposited " + amount + " " + targetItem.getName().getString() + ". Total: " + deposits.get(playerId)).formatted(Formatting.GREEN), false);
        world.playSound(null, pos, SoundEvents.ENTITY_EXPERIENCE_ORB_PICKUP, SoundCategory.BLOCKS, 0.5f, 1.5f);
    }


    /**
     * Works only while RUNNING, for a depositor who hasn't withdrawn yet; any other call does
     * nothing and sends no message.
     */
    public void withdraw(ServerPlayerEntity player) {
        if (world == null || world.isClient) return;

        UUID playerId = player.getUuid();

        if (gameState == GameState.RUNNING && deposits.containsKey(playerId) && !withdrawnMultipliers.containsKey(playerId)) {

            Item payoutItem = Registries.ITEM.get(consumedMaterialId);
            if (payoutItem == Items.AIR) {
                 GambledMod.LOGGER.error("Crash Game at {} has invalid consumedMaterialId for payout: {}", pos, consumedMaterialId);
                 player.sendMessage(Text.literal("Error: Cannot determine payout item.").formatted(Formatting.RED), false);
                 return;
            }

            int depositAmount = deposits.get(playerId);
            float withdrawMultiplier = currentMultiplier;
            // Rounded down: a stake of 3 at 1.49 pays floor(4.47) = 4.
            int payoutAmount = (int) Math.floor(depositAmount * withdrawMultiplier);

            // Recorded before paying so a second call in the same round is refused by the check
            // above; the mark is also written to NBT as WithdrawnAt.
            withdrawnMultipliers.put(playerId, withdrawMultiplier);

            if (payoutAmount > 0) {
                ItemStack payoutStack = new ItemStack(payoutItem, payoutAmount);
                boolean added = player.getInventory().insertStack(payoutStack);

                // When the inventory doesn't report the stack as added, that same stack object is
                // dropped at the player's position.
                if (!added) {
                    ItemEntity itemEntity = new ItemEntity(world, player.getX(), player.getY(), player.getZ(), payoutStack);
                    world.spawnEntity(itemEntity);
                    player.sendMessage(Text.literal("Inventory full! Payout dropped.").formatted(Formatting.YELLOW), false);
                }

                player.sendMessage(Text.literal(String.format("Withdrawn! %.2fx -> %d %s.", withdrawMultiplier, payoutAmount, payoutItem.getName().getString())).formatted(Formatting.GOLD), false);
                world.playSound(null, pos, SoundEvents.ENTITY_PLAYER_LEVELUP, SoundCategory.BLOCKS, 0.5f, 1.2f);
            } else {
                 player.sendMessage(Text.literal(String.format("Withdrawn at %.2fx. Payout amount is 0.", withdrawMultiplier)).formatted(Formatting.GRAY), false);
                 world.playSound(null, pos, SoundEvents.BLOCK_STONE_BUTTON_CLICK_ON, SoundCategory.BLOCKS, 0.5f, 0.8f);
            }

            markDirty();
            world.updateListeners(pos, getCachedState(), getCachedState(), Block.NOTIFY_LISTENERS);
        }
    }

    // Exponential growth over elapsed time, never below 1.0
    private float calculateMultiplier(long ticksSinceStart) {
        // Elapsed ticks over 400 give the exponent, so 200 ticks give 2.718^0.5 ≈ 1.65 and 400
        // ticks give about 2.718.
        float t = (ticksSinceStart / 20.0f) / 20.0f;
        return (float) Math.max(1.0, Math.pow(2.718, t));
    }

    // Forces a low crash after a streak of high ones and grants a jackpot round after enough crashes
    private float determineCrashMultiplier() {
        // Only reached without a world; the streak counters are left unchanged in that case.
        if (world == null) return 1.01f;

        Random random = world.getRandom();
        float determinedMultiplier;

        // Forcing low wins over a due jackpot; the jackpot then waits, since its counter still
        // grows on the forced round.
        boolean forceLow = consecutiveHighCrashCount >= MAX_CONSECUTIVE_HIGHS;
        boolean tryJackpot = crashesSinceLastJackpot >= JACKPOT_TRIGGER_COUNT && !forceLow;

        if (forceLow) {
            // Forced low crash points fall in [1.01, 1.4), and this round also counts toward the
            // jackpot.
            determinedMultiplier = FORCED_LOW_MIN_MULTIPLIER + random.nextFloat() * (FORCED_LOW_MAX_MULTIPLIER - FORCED_LOW_MIN_MULTIPLIER);
            consecutiveHighCrashCount = 0;
            crashesSinceLastJackpot++;
        } else if (tryJackpot) {
            // Jackpot crash points fall in [5, 20); the round counts as a high one for the streak.
            float jackpotRoll = JACKPOT_MIN_MULTIPLIER + random.nextFloat() * JACKPOT_MAX_CRASH_RANGE;
            determinedMultiplier = Math.max(JACKPOT_MIN_MULTIPLIER, jackpotRoll);
            crashesSinceLastJackpot = 0;
            consecutiveHighCrashCount++;
        } else {
            // Half-normal roll: |g / 4| × 2.99 added to 1.01 and capped at 6.0; g = 1 gives about
            // 1.76, while g = 2 gives about 2.505, which counts as high.
            double gaussianRoll = Math.abs(random.nextGaussian() / 4.0) * (NORMAL_MAX_CRASH_RANGE - FORCED_LOW_MIN_MULTIPLIER);
            determinedMultiplier = 1.01f + (float) gaussianRoll;
            determinedMultiplier = Math.min(determinedMultiplier, 6.0f);
            crashesSinceLastJackpot++;

            if (determinedMultiplier >= HIGH_MULTIPLIER_THRESHOLD) {
                consecutiveHighCrashCount++;
            } else {
                 consecutiveHighCrashCount = 0;
            }
        }

        // Keeps every crash point at 1.01 or more.
        return Math.max(1.01f, determinedMultiplier);
    }


    /**
     * Drops all stakes and cash-out marks and marks dirty; no item is returned, the game state is
     * unchanged and no update is sent from here.
     */
    public void clearDepositsOnBreak() {
        deposits.clear();
        withdrawnMultipliers.clear();
        markDirty();
    }


     /**
      * While running, the floor of the multiplier clamped to 1..15 (2.7 gives 2, 20 gives 15);
      * while betting, 1 if anyone has staked; 0 after a crash.
      */
     public int getComparatorOutput() {
        if (gameState == GameState.RUNNING) {
            return MathHelper.clamp((int) Math.floor(currentMultiplier), 1, 15);
        } else if (gameState == GameState.DEPOSITING) {
            return deposits.isEmpty() ? 0 : 1;
        }
        return 0;
    }

    @Override
    protected void writeNbt(NbtCompound nbt) {
        super.writeNbt(nbt);
        // Saved by enum name; readNbt maps an unknown name back to DEPOSITING.
        nbt.putString("GameState", gameState.name());
        nbt.putInt("Timer", timer);
        nbt.putFloat("CurrentMultiplier", currentMultiplier);
        nbt.putFloat("CrashMultiplier", crashMultiplier);
        nbt.putLong("GameStartTime", gameStartTime);
        nbt.putInt("ConsecutiveHighCrashCount", consecutiveHighCrashCount);
        nbt.putInt("CrashesSinceLastJackpot", crashesSinceLastJackpot);
        nbt.putString("ConsumedMaterial", consumedMaterialId.toString());

        NbtList depositsNbt = new NbtList();
        for (Map.Entry<UUID, Integer> entry : deposits.entrySet()) {
            NbtCompound playerDeposit = new NbtCompound();
            playerDeposit.putUuid("UUID", entry.getKey());
            playerDeposit.putInt("Amount", entry.getValue());
            // Only cashed-out players get WithdrawnAt, so its absence means still in play.
            if (withdrawnMultipliers.containsKey(entry.getKey())) {
                playerDeposit.putFloat("WithdrawnAt", withdrawnMultipliers.get(entry.getKey()));
            }
            depositsNbt.add(playerDeposit);
        }
        nbt.put("Deposits", depositsNbt);

        NbtList historyNbt = new NbtList();
        // Keeps at most the last MAX_HISTORY_POINTS values.
        int startIndex = Math.max(0, multiplierHistory.size() - MAX_HISTORY_POINTS);
        for (int i = startIndex; i < multiplierHistory.size(); i++) {
            historyNbt.add(NbtFloat.of(multiplierHistory.get(i)));
        }
        nbt.put("MultiplierHistory", historyNbt);
    }

    @Override
    public void readNbt(NbtCompound nbt) {
        super.readNbt(nbt);
        try {
            // A missing key reads as an empty string, which valueOf rejects, landing in the
            // DEPOSITING fallback.
            gameState = GameState.valueOf(nbt.getString("GameState"));
        } catch (IllegalArgumentException e) {
            gameState = GameState.DEPOSITING;
        }
        // Missing numeric keys read as 0, which is what client copies get for CrashMultiplier and
        // the streak counters once toInitialChunkDataNbt strips them.
        timer = nbt.getInt("Timer");
        currentMultiplier = nbt.getFloat("CurrentMultiplier");
        crashMultiplier = nbt.getFloat("CrashMultiplier");
        gameStartTime = nbt.getLong("GameStartTime");
        consecutiveHighCrashCount = nbt.getInt("ConsecutiveHighCrashCount");
        crashesSinceLastJackpot = nbt.getInt("CrashesSinceLastJackpot");

        // A missing, unparseable or unregistered id falls back to diamond.
        if (nbt.contains("ConsumedMaterial", NbtElement.STRING_TYPE)) {
            consumedMaterialId = Identifier.tryParse(nbt.getString("ConsumedMaterial"));
             if (consumedMaterialId == null || !Registries.ITEM.containsId(consumedMaterialId)) {
                  GambledMod.LOGGER.warn("Failed to load or find item for ConsumedMaterial ID '{}' at {}. Defaulting to Diamond.", nbt.getString("ConsumedMaterial"), pos);
                  consumedMaterialId = Registries.ITEM.getId(Items.DIAMOND);
             }
        } else {
            consumedMaterialId = Registries.ITEM.getId(Items.DIAMOND);
        }

        // Cleared first because readNbt also runs on client updates of an existing entity, so
        // players absent from the new data must not linger.
        deposits.clear();
        withdrawnMultipliers.clear();
        // Entries without a UUID are skipped.
        NbtList depositsNbt = nbt.getList("Deposits", NbtElement.COMPOUND_TYPE);
        for (int i = 0; i < depositsNbt.size(); i++) {
            NbtCompound playerDeposit = depositsNbt.getCompound(i);
            if (playerDeposit.containsUuid("UUID")) {
                UUID playerId = playerDeposit.getUuid("UUID");
                int amount = playerDeposit.getInt("Amount");
                deposits.put(playerId, amount);
                // A withdrawal of 0 or below is treated as no withdrawal.
                if (playerDeposit.contains("WithdrawnAt", NbtElement.FLOAT_TYPE)) {
                    float withdrawnAt = playerDeposit.getFloat("WithdrawnAt");
                     if (withdrawnAt > 0.0f) {
                        withdrawnMultipliers.put(playerId, withdrawnAt);
                     }
                }
            }
        }

        multiplierHistory.clear();
        NbtList historyNbt = nbt.getList("MultiplierHistory", NbtElement.FLOAT_TYPE);
        for (int i = 0; i < historyNbt.size(); i++) {
            float val = historyNbt.getFloat(i);
             // Points below 1.0 are dropped; the curve never goes below 1.0.
             if (val >= 1.0f) {
                 multiplierHistory.add(val);
             }
        }
        while(multiplierHistory.size() > MAX_HISTORY_POINTS) {
            multiplierHistory.remove(0);
        }

        // On a server load of a running round the multiplier is recomputed from world time: a
        // round whose curve has passed the crash point moves straight to CRASHED without sound or
        // messages, and otherwise a drift above 0.05 snaps the multiplier to the expected value.
        if (world != null && !world.isClient && gameState == GameState.RUNNING) {
            long timeNow = world.getTime();
             if (gameStartTime > timeNow) {
                  gameStartTime = timeNow;
             }
            long ticksSinceStart = timeNow - gameStartTime;
            float expectedMultiplier = calculateMultiplier(ticksSinceStart);
            // A crash point of 1.01 or less, including the 0 a missing key reads as, is not marked
            // crashed here and is left to tick.
            if (expectedMultiplier >= crashMultiplier && crashMultiplier > 1.01f) {
                gameState = GameState.CRASHED;
                timer = 0;
                currentMultiplier = crashMultiplier;
                markDirty();
            } else if(Math.abs(currentMultiplier - expectedMultiplier) > 0.05f) {
                 currentMultiplier = expectedMultiplier;
                 // Appended only when above the last point, keeping the stored curve rising.
                 if (multiplierHistory.isEmpty() || multiplierHistory.get(multiplierHistory.size() - 1) < expectedMultiplier) {
                     multiplierHistory.add(expectedMultiplier);
                     if(multiplierHistory.size() > MAX_HISTORY_POINTS) multiplierHistory.remove(0);
                 }
                 markDirty();
            }
        }
    }

    @Override
    @Nullable
    public Packet<ClientPlayPacketListener> toUpdatePacket() {
        // create(this) builds the packet from toInitialChunkDataNbt, so updates carry the trimmed
        // data.
        return BlockEntityUpdateS2CPacket.create(this);
    }

    @Override
    public NbtCompound toInitialChunkDataNbt() {
        NbtCompound nbt = new NbtCompound();
        writeNbt(nbt);
        // Clients receive the crash point only after the round has crashed, and never the streak
        // counters.
        if (gameState != GameState.CRASHED) {
            nbt.remove("CrashMultiplier");
        }
        nbt.remove("ConsecutiveHighCrashCount");
        nbt.remove("CrashesSinceLastJackpot");
        return nbt;
    }

    public GameState getGameState() { return gameState; }
    public int getTimer() { return timer; }
    public float getCurrentMultiplier() { return currentMultiplier; }
    public float getCrashMultiplier() { return crashMultiplier; }
    public int getDepositTimeTicks() { return DEPOSIT_TIME_TICKS; }
    public int getCrashedTimeTicks() { return CRASHED_TIME_TICKS; }
    /**
     * Read-only views over the live collections, so they reflect later changes.
     */
    public Map<UUID, Integer> getDeposits() { return Collections.unmodifiableMap(deposits); }
    public Map<UUID, Float> getWithdrawnMultipliers() { return Collections.unmodifiableMap(withdrawnMultipliers); }
    public List<Float> getMultiplierHistory() { return Collections.unmodifiableList(multiplierHistory); }
    public long getGameStartTime() { return this.gameStartTime; }
    public Identifier getConsumedMaterialId() { return consumedMaterialId; }

    public void setConsumedMaterial(Item item) {
        // Server-only; air or the registry's default id is refused, and setting the same item
        // again does nothing.
        if (world == null || world.isClient) return;
        Identifier newId = Registries.ITEM.getId(item);
        if (item == Items.AIR || newId.equals(Registries.ITEM.getDefaultId())) {
             GambledMod.LOGGER.warn("Attempted to set invalid consumed material at {}", pos);
             return;
        }
        if (!consumedMaterialId.equals(newId)) {
             consumedMaterialId = newId;
             GambledMod.LOGGER.info("Set consumed material for Crash Game at {} to: {}", pos, newId);
             // Changing the item with stakes in a betting or running round clears them, since
             // those stakes were paid in the old item.
             if (gameState != GameState.CRASHED && !deposits.isEmpty()) {
                 GambledMod.LOGGER.info("Material changed with stakes in play, resetting game.");
                 resetGame();
             } else {
                 syncStateChange();
             }
        }
    }

}
