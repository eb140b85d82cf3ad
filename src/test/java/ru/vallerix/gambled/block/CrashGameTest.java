/*
 * Exercises the crash game machine end to end through TestHost. The machine is placed from item
 * group stacks whose BlockEntityTag picks the staked material, and builds a five-block wall.
 * Players deposit by right-clicking and cash out with an empty hand, while ticks drive the round
 * from DEPOSITING to RUNNING to CRASHED and back. Saved NBT is edited and read back to force rare
 * states: hidden counters, a hand-made running round, or bad values. Save round trips and client
 * syncs are checked too. JUnit builds a new instance per test, so the field initialisers give each
 * test its own world and a south-facing Steve.
 */
package ru.vallerix.gambled.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.vallerix.gambled.TestHost.POS;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.minecraft.block.BlockState;
import net.minecraft.client.item.TooltipContext;
import net.minecraft.item.BlockItem;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.NbtCompound;
import net.minecraft.nbt.NbtList;
import net.minecraft.server.network.ServerPlayerEntity;
import net.minecraft.server.world.ServerWorld;
import net.minecraft.text.Text;
import net.minecraft.util.Identifier;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Direction;

import ru.vallerix.gambled.GambledMod;
import ru.vallerix.gambled.TestHost;
import ru.vallerix.gambled.block.entity.CrashGameBlockEntity;
import ru.vallerix.gambled.block.entity.CrashGameBlockEntity.GameState;

class CrashGameTest {
    /**
     * A fresh world per test method, since JUnit creates a new instance for each one.
     */
    private final ServerWorld world = TestHost.world();
    private final ServerPlayerEntity steve = TestHost.player(world, "Steve", Direction.SOUTH);

    // Group stacks: 0 diamond, 1 gold ingot, 2 emerald, 3 netherite ingot.
    private static ItemStack groupStack(int index) {
        // The copy keeps placement from consuming the group's own display stack.
        return List.copyOf(GambledMod.CUSTOM_ITEM_GROUP.getDisplayStacks()).get(index).copy();
    }

    private CrashGameBlockEntity place(BlockPos pos, int material) {
        // Using a block item at pos places the machine with its main block at pos.
        TestHost.use(steve, pos, groupStack(material));
        return (CrashGameBlockEntity) world.getBlockEntity(pos);
    }

    private void runUntil(CrashGameBlockEntity game, GameState state) {
        // Capped at 5000 ticks so a round that never reaches state cannot hang the run; the loop
        // can stop short, and the asserts after it then fail.
        for (int i = 0; i < 5000 && game.getGameState() != state; i++) TestHost.tick(world, 1);
    }

    @Test
    void itemTooltipNamesTheMaterialOrTheDefault() {
        // Passing null as the player is enough here; a stack without a BlockEntityTag falls back
        // to the default diamonds line.
        assertEquals(List.of("Crash Game", "Emerald"), groupStack(2).getTooltip(null, TooltipContext.Default.BASIC).stream().map(Text::getString).toList());
        assertEquals(List.of("Crash Game", "Takes diamonds"),
                new ItemStack(GambledMod.CRASH_GAME_BLOCK_ITEM).getTooltip(null, TooltipContext.Default.BASIC).stream().map(Text::getString).toList());
    }

    @Test
    void placingBuildsTheWallAndBreakingAnyPieceTearsItDown() {
        // Index 2 is the emerald machine.
        CrashGameBlockEntity game = place(POS, 2);
        assertEquals(Direction.SOUTH, world.getBlockState(POS).get(CrashGameBlock.FACING));
        assertEquals(new Identifier("minecraft", "emerald"), game.getConsumedMaterialId());
        // The wall is both blocks left and right at x minus and plus one, and the block above the
        // main block.
        List<BlockPos> wall = List.of(POS.add(-1, 1, 0), POS.add(-1, 0, 0), POS.add(0, 1, 0), POS.add(1, 1, 0), POS.add(1, 0, 0));
        for (BlockPos part : wall) assertTrue(world.getBlockState(part).isOf(GambledMod.CRASH_GAME_PART_BLOCK));

        // Two emeralds are staked under Steve's UUID so the break below has deposits to clear.
        TestHost.use(steve, POS, new ItemStack(Items.EMERALD, 2));
        assertEquals(2, game.getDeposits().get(steve.getUuid()));
        // Breaking only the top-right part removes the main block, every part and the block
        // entity; the old game reference shows its deposits were cleared.
        steve.interactionManager.tryBreakBlock(POS.add(1, 1, 0));
        assertTrue(world.getBlockState(POS).isAir());
        for (BlockPos part : wall) assertTrue(world.getBlockState(part).isAir());
        assertNull(world.getBlockEntity(POS));
        assertTrue(game.getDeposits().isEmpty());

        // A part beside another machine's main block still belongs to its own machine.
        place(POS, 2);
        // The second machine stands one block south, so its parts sit next to the first machine's
        // parts.
        place(POS.add(0, 0, 1), 2);
        // Breaking the second machine's bottom-right part tears down only that machine.
        steve.interactionManager.tryBreakBlock(POS.add(1, 0, 1));
        assertTrue(world.getBlockState(POS.add(0, 0, 1)).isAir());
        assertTrue(world.getBlockState(POS).isOf(GambledMod.CRASH_GAME_BLOCK));
        // Clears the first machine so the lone-part check below starts from air.
        steve.interactionManager.tryBreakBlock(POS);

        // A part block placed on its own through a plain BlockItem does not stay in the world.
        TestHost.use(steve, POS, new ItemStack(new BlockItem(GambledMod.CRASH_GAME_PART_BLOCK, new FabricItemSettings())));
        assertTrue(world.getBlockState(POS).isAir());
    }

    @Test
    void aRoundTakesStakesPaysCashOutsAndTellsThoseStillIn() {
        CrashGameBlockEntity game = place(POS, 0);
        // Alex faces the same way and shares the world, so both players stake into one machine.
        ServerPlayerEntity alex = TestHost.player(world, "Alex", Direction.SOUTH);
        // 200 ticks is a full betting window, the panel's 10 s; with no stakes it restarts with
        // the timer at 0.
        TestHost.tick(world, 200);
        // With no stakes the betting window starts over.
        assertEquals(GameState.DEPOSITING, game.getGameState());
        assertEquals(0, game.getTimer());

        TestHost.use(steve, POS, new ItemStack(Items.DIAMOND, 5));
        // Stakes from one player add up: 5 plus 3 gives 8.
        TestHost.use(steve, POS, new ItemStack(Items.DIAMOND, 3));
        TestHost.use(steve, POS, new ItemStack(Items.GOLD_INGOT, 1));
        TestHost.use(alex, POS, new ItemStack(Items.DIAMOND, 4));
        assertEquals(8, game.getDeposits().get(steve.getUuid()));
        assertEquals(0, steve.getInventory().count(Items.DIAMOND));
        // Index 2 means each of the two accepted deposits also sent Steve a message before the
        // refusal.
        assertEquals("Incorrect item. This machine accepts: Diamond", TestHost.messages(steve).get(2));

        // With stakes in, the next full window ends the betting and the round runs.
        TestHost.tick(world, 200);
        assertEquals(GameState.RUNNING, game.getGameState());
        TestHost.tick(world, 1);
        float multiplier = game.getCurrentMultiplier();
        TestHost.tick(world, 1);
        // The multiplier rises from one tick to the next while running.
        assertTrue(game.getCurrentMultiplier() > multiplier);
        multiplier = game.getCurrentMultiplier();
        // Cash-out works from the part above the main block too; the payout is floor(stake ×
        // multiplier), e.g. 8 × 1.13 = 9.04 pays 9.
        TestHost.use(steve, POS.up(), ItemStack.EMPTY);
        assertEquals((int) Math.floor(8 * multiplier), steve.getInventory().count(Items.DIAMOND));

        runUntil(game, GameState.CRASHED);
        // Alex stayed in and is told of the loss; Steve cashed out and is not.
        assertEquals("Crashed! Your stake is lost.", TestHost.messages(alex).get(TestHost.messages(alex).size() - 1));
        assertFalse(TestHost.messages(steve).contains("Crashed! Your stake is lost."));
        // 100 ticks of crashed state, the panel's 5 s, leads back to betting with all stakes
        // cleared.
        TestHost.tick(world, 100);
        assertEquals(GameState.DEPOSITING, game.getGameState());
        assertTrue(game.getDeposits().isEmpty());
    }

    @Test
    void comparatorReadsTheRoundThroughTheBlock() {
        place(POS, 0);
        BlockState state = world.getBlockState(POS);
        assertTrue(state.hasComparatorOutput());
        // Without stakes the comparator reads 0.
        assertEquals(0, state.getComparatorOutput(world, POS));
        TestHost.use(steve, POS, new ItemStack(Items.DIAMOND, 2));
        // A stake makes the output 1; the block asks the entity on each call, so the state
        // captured earlier still reads current values.
        assertEquals(1, state.getComparatorOutput(world, POS));
        TestHost.tick(world, 201);
        // Past the 200-tick window the output stays 1.
        assertEquals(1, state.getComparatorOutput(world, POS));
    }

    @Test
    void savedStateRoundTripsAndTheClientSeesTheCrashPointOnlyAfterTheCrash() {
        CrashGameBlockEntity game = place(POS, 3);
        TestHost.use(steve, POS, new ItemStack(Items.NETHERITE_INGOT, 2));
        // 202 ticks puts the round past the window and into RUNNING.
        TestHost.tick(world, 202);
        NbtCompound saved = game.createNbt();
        CrashGameBlockEntity loaded = new CrashGameBlockEntity(POS, world.getBlockState(POS));
        // A fresh entity that reads the saved NBT must write back exactly the same compound.
        loaded.readNbt(saved);
        assertEquals(saved, loaded.createNbt());

        CrashGameBlockEntity copy = (CrashGameBlockEntity) TestHost.sync(world, POS);
        assertEquals(GameState.RUNNING, copy.getGameState());
        assertEquals(game.getDeposits(), copy.getDeposits());
        // While running, the client copy gets the stakes and state but 0 as the crash point, and
        // the chunk data leaves out both hidden counters.
        assertEquals(0.0f, copy.getCrashMultiplier());
        assertFalse(game.toInitialChunkDataNbt().contains("ConsecutiveHighCrashCount"));
        assertFalse(game.toInitialChunkDataNbt().contains("CrashesSinceLastJackpot"));

        runUntil(game, GameState.CRASHED);
        // Once crashed, the synced copy carries the same crash point as the server.
        assertEquals(game.getCrashMultiplier(), ((CrashGameBlockEntity) TestHost.sync(world, POS)).getCrashMultiplier());
    }

    @Test
    void changingTheMaterialRefusesAirAndResetsARoundWithStakes() {
        CrashGameBlockEntity game = place(POS, 0);
        TestHost.use(steve, POS, new ItemStack(Items.DIAMOND, 2));
        // AIR is refused: the material stays diamond and the stake stays in.
        game.setConsumedMaterial(Items.AIR);
        assertEquals(new Identifier("minecraft", "diamond"), game.getConsumedMaterialId());
        assertEquals(1, game.getDeposits().size());
        // A real new material clears stakes paid in the old one.
        game.setConsumedMaterial(Items.EMERALD);
        assertEquals(new Identifier("minecraft", "emerald"), game.getConsumedMaterialId());
        assertTrue(game.getDeposits().isEmpty());

        // Stakes of a running round were paid in the old item too.
        TestHost.use(steve, POS, new ItemStack(Items.EMERALD, 2));
        TestHost.tick(world, 200);
        // Changing the material mid-round sends the round back to betting and clears its stakes.
        game.setConsumedMaterial(Items.DIAMOND);
        assertEquals(GameState.DEPOSITING, game.getGameState());
        assertTrue(game.getDeposits().isEmpty());
    }

    @Test
    void crashPointsForceALowRoundAfterThreeHighsAndAJackpotAfterTwentyFiveRounds() {
        CrashGameBlockEntity forcedLow = place(POS, 0);
        NbtCompound nbt = forcedLow.createNbt();
        // Three high crashes in a row are set through saved NBT, then read back.
        nbt.putInt("ConsecutiveHighCrashCount", 3);
        forcedLow.readNbt(nbt);
        // A stake is needed, or the window just restarts with no round.
        TestHost.use(steve, POS, new ItemStack(Items.DIAMOND, 1));

        // Ten blocks east keeps the two walls apart.
        BlockPos jackpotPos = POS.add(10, 0, 0);
        CrashGameBlockEntity jackpot = place(jackpotPos, 0);
        nbt = jackpot.createNbt();
        nbt.putInt("CrashesSinceLastJackpot", 25);
        jackpot.readNbt(nbt);
        TestHost.use(steve, jackpotPos, new ItemStack(Items.DIAMOND, 1));

        // Both rounds leave betting on the same tick, when each crash point is chosen.
        TestHost.tick(world, 200);
        // The forced low point lies in 1.01..1.4 and resets its counter; the jackpot point is at
        // least 5.0 and resets its own.
        assertTrue(forcedLow.getCrashMultiplier() >= 1.01f && forcedLow.getCrashMultiplier() <= 1.4f);
        assertEquals(0, forcedLow.createNbt().getInt("ConsecutiveHighCrashCount"));
        assertTrue(jackpot.getCrashMultiplier() >= 5.0f);
        assertEquals(0, jackpot.createNbt().getInt("CrashesSinceLastJackpot"));
        // A jackpot round runs long enough to fill the history, which keeps only the newest points.
        runUntil(jackpot, GameState.CRASHED);
        // The history holds only its newest MAX_HISTORY_POINTS entries.
        assertEquals(CrashGameBlockEntity.MAX_HISTORY_POINTS, jackpot.getMultiplierHistory().size());
    }

    @Test
    void cashOutRoundsDownAndPaysOncePerRound() {
        CrashGameBlockEntity game = place(POS, 0);
        NbtCompound nbt = game.createNbt();
        // A running round at 1.57x, crash point 5.0, started 180 ticks ago, with one 10-diamond
        // stake for Steve under the UUID and Amount keys.
        nbt.putString("GameState", "RUNNING");
        nbt.putFloat("CurrentMultiplier", 1.57f);
        nbt.putFloat("CrashMultiplier", 5.0f);
        nbt.putLong("GameStartTime", world.getTime() - 180);
        NbtCompound stake = new NbtCompound();
        stake.putUuid("UUID", steve.getUuid());
        stake.putInt("Amount", 10);
        NbtList stakes = new NbtList();
        stakes.add(stake);
        nbt.put("Deposits", stakes);
        game.readNbt(nbt);

        // The first empty-hand use on the main block pays floor(10 × 1.57) = floor(15.7) = 15; the
        // second pays nothing and sends no message.
        TestHost.use(steve, POS, ItemStack.EMPTY);
        TestHost.use(steve, POS, ItemStack.EMPTY);
        assertEquals(15, steve.getInventory().count(Items.DIAMOND));
        assertEquals(List.of("Withdrawn! 1.57x -> 15 Diamond."), TestHost.messages(steve));
    }

    @Test
    void readingSavedStateFallsBackAndCatchesUpARunningRound() {
        CrashGameBlockEntity game = place(POS, 2);
        NbtCompound nbt = game.createNbt();
        nbt.putString("GameState", "PAUSED");
        nbt.putString("ConsumedMaterial", "Not An Id");
        // An unknown state name falls back to DEPOSITING, and an invalid id falls back to diamond,
        // not to the emerald set before.
        game.readNbt(nbt);
        assertEquals(GameState.DEPOSITING, game.getGameState());
        assertEquals(new Identifier("minecraft", "diamond"), game.getConsumedMaterialId());

        // Started 400 ticks ago: the curve has reached e.
        nbt.putString("GameState", "RUNNING");
        nbt.putLong("GameStartTime", world.getTime() - 400);
        nbt.putFloat("CurrentMultiplier", 1.0f);
        nbt.putFloat("CrashMultiplier", 10.0f);
        // The stored 1.0 is replaced by the value worked out from 400 elapsed ticks.
        game.readNbt(nbt);
        assertEquals(GameState.RUNNING, game.getGameState());
        assertEquals(2.718f, game.getCurrentMultiplier(), 0.01f);

        nbt.putFloat("CrashMultiplier", 2.0f);
        // The same elapsed time with a crash point of 2.0, below where the curve is, reads
        // straight into CRASHED at exactly 2.0.
        game.readNbt(nbt);
        assertEquals(GameState.CRASHED, game.getGameState());
        assertEquals(2.0f, game.getCurrentMultiplier());
    }
}
