/*
 * Exercises the upgrader machine through TestHost, its five wall parts serving as controls. The
 * top-left part takes or returns the input item, the bottom-left cycles the multiplier, the right
 * parts cycle the offered reward, and the main block spins the wheel. The rewards come from the
 * mod's worth data scaled by the chosen multiplier. A spin lasts 60 ticks and ejects the chosen
 * reward in front on a win. Each test gets a fresh seeded world and a south-facing Steve, so spin
 * outcomes repeat.
 */
package ru.vallerix.gambled.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.vallerix.gambled.TestHost.POS;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.ItemEntity;
import net.minecraft.item.BlockItem;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.NbtCompound;
import net.minecraft.server.network.ServerPlayerEntity;
import net.minecraft.server.world.ServerWorld;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Direction;

import ru.vallerix.gambled.GambledMod;
import ru.vallerix.gambled.TestHost;
import ru.vallerix.gambled.block.entity.UpgraderBlockEntity;

class UpgraderTest {
    // The machine faces south, so a player in front of it has east on the right.
    private static final BlockPos TOP_LEFT = POS.add(-1, 1, 0);
    private static final BlockPos BOTTOM_LEFT = POS.add(-1, 0, 0);
    private static final BlockPos TOP_RIGHT = POS.add(1, 1, 0);
    private static final BlockPos BOTTOM_RIGHT = POS.add(1, 0, 0);

    /**
     * A fresh world per test method, with the same seed each time.
     */
    private final ServerWorld world = TestHost.world();
    private final ServerPlayerEntity steve = TestHost.player(world, "Steve", Direction.SOUTH);

    private UpgraderBlockEntity place() {
        TestHost.use(steve, POS, new ItemStack(GambledMod.UPGRADER_GAME_BLOCK_ITEM));
        return (UpgraderBlockEntity) world.getBlockEntity(POS);
    }

    private String lastMessage() {
        // Fails with an index error if Steve has received no message yet.
        List<String> messages = TestHost.messages(steve);
        return messages.get(messages.size() - 1);
    }

    @Test
    void breakingAPartTearsDownTheMachineAndGivesTheItemBack() {
        place();
        List<BlockPos> wall = List.of(TOP_LEFT, BOTTOM_LEFT, POS.up(), TOP_RIGHT, BOTTOM_RIGHT);
        for (BlockPos part : wall) assertTrue(world.getBlockState(part).isOf(GambledMod.UPGRADER_PART_BLOCK));
        // The stored diamond lets the break below show the item is given back.
        TestHost.use(steve, TOP_LEFT, new ItemStack(Items.DIAMOND));

        // Breaking one part removes every block of the machine; the only item entity left is the
        // stored diamond.
        steve.interactionManager.tryBreakBlock(BOTTOM_RIGHT);
        assertTrue(world.getBlockState(POS).isAir());
        for (BlockPos part : wall) assertTrue(world.getBlockState(part).isAir());
        assertEquals(1, TestHost.ejected(world).size());
        assertTrue(TestHost.ejected(world).get(0).isOf(Items.DIAMOND));

        // A part beside another machine's main block still belongs to its own machine.
        place();
        // The second machine stands one block south, and breaking its own bottom-right part leaves
        // the first intact.
        TestHost.use(steve, POS.add(0, 0, 1), new ItemStack(GambledMod.UPGRADER_GAME_BLOCK_ITEM));
        steve.interactionManager.tryBreakBlock(BOTTOM_RIGHT.add(0, 0, 1));
        assertTrue(world.getBlockState(POS.add(0, 0, 1)).isAir());
        assertTrue(world.getBlockState(POS).isOf(GambledMod.UPGRADER_GAME_BLOCK));
        // Clears the first machine so the lone-part check below starts from air.
        steve.interactionManager.tryBreakBlock(POS);

        // A part block placed on its own through a plain BlockItem does not stay.
        TestHost.use(steve, POS, new ItemStack(new BlockItem(GambledMod.UPGRADER_PART_BLOCK, new FabricItemSettings())));
        assertTrue(world.getBlockState(POS).isAir());
    }

    @Test
    void topLeftTakesOneItemOffersRewardsAndGivesItBack() {
        UpgraderBlockEntity upgrader = place();
        // One diamond leaves the hand for slot 0, and four non-empty rewards are offered for it.
        TestHost.use(steve, TOP_LEFT, new ItemStack(Items.DIAMOND));
        assertTrue(upgrader.getStack(0).isOf(Items.DIAMOND));
        assertEquals(0, steve.getInventory().count(Items.DIAMOND));
        assertEquals(4, upgrader.getPotentialRewards().stream().filter(stack -> !stack.isEmpty()).count());

        // A second item is refused while the slot is full.
        TestHost.use(steve, TOP_LEFT, new ItemStack(Items.EMERALD));
        assertEquals("Use an empty hand to take the item back", lastMessage());
        // An empty hand takes the item back into the slot TestHost.use picked.
        TestHost.use(steve, TOP_LEFT, ItemStack.EMPTY);
        assertTrue(upgrader.getStack(0).isEmpty());
        assertTrue(steve.getMainHandStack().isOf(Items.DIAMOND));

        // An item of no worth goes in, but nothing can be offered for it.
        TestHost.use(steve, TOP_LEFT, new ItemStack(GambledMod.CRASH_GAME_BLOCK_ITEM));
        assertTrue(upgrader.getPotentialRewards().stream().allMatch(ItemStack::isEmpty));
        TestHost.use(steve, TOP_RIGHT, ItemStack.EMPTY);
        assertEquals("No rewards for this item", lastMessage());
    }

    @Test
    void leftPartCyclesMultipliersAndRightPartsCycleRewards() {
        UpgraderBlockEntity upgrader = place();
        // The multiplier cannot be changed before an item is in.
        TestHost.use(steve, BOTTOM_LEFT, ItemStack.EMPTY);
        assertEquals("Put an item in first", lastMessage());
        TestHost.use(steve, TOP_LEFT, new ItemStack(Items.DIAMOND));

        // The index starts at 0, so one click gives index 1, 2.0x at 50%.
        TestHost.use(steve, BOTTOM_LEFT, ItemStack.EMPTY);
        assertEquals(1, upgrader.getSelectedMultiplierIndex());
        assertEquals("Multiplier 2.0x, 50.0% chance", lastMessage());
        // Four more clicks wrap back to 0, so five multipliers cycle: 1 + 4 = 5, which wraps to 0.
        for (int i = 0; i < 4; i++) TestHost.use(steve, BOTTOM_LEFT, ItemStack.EMPTY);
        assertEquals(0, upgrader.getSelectedMultiplierIndex());

        // Each right part advances the reward index by one, here from 0 to 1 to 2.
        TestHost.use(steve, TOP_RIGHT, ItemStack.EMPTY);
        assertEquals(1, upgrader.getSelectedRewardIndex());
        TestHost.use(steve, BOTTOM_RIGHT, ItemStack.EMPTY);
        assertEquals(2, upgrader.getSelectedRewardIndex());
        assertEquals("Reward: " + upgrader.getPotentialRewards().get(2).getName().getString(), lastMessage());
    }

    @Test
    void aSpinEjectsTheChosenRewardInFrontOnAWinAndNothingOnALoss() {
        UpgraderBlockEntity upgrader = place();
        // A spin with no item is refused.
        TestHost.use(steve, POS, ItemStack.EMPTY);
        assertEquals("Put an item in first", lastMessage());
        TestHost.use(steve, TOP_LEFT, new ItemStack(Items.DIAMOND));
        TestHost.use(steve, BOTTOM_LEFT, ItemStack.EMPTY);

        TestHost.use(steve, POS, ItemStack.EMPTY);
        assertTrue(upgrader.isSpinning());
        // A second click while the wheel turns is refused.
        TestHost.use(steve, POS, ItemStack.EMPTY);
        assertEquals("Already spinning", lastMessage());
        // A spin lasts 60 ticks: still turning after 59, finished on the 60th.
        TestHost.tick(world, 59);
        assertTrue(upgrader.isSpinning());
        TestHost.tick(world, 1);
        // This world's seed lands the wheel at about 263 degrees, past the 2x win arc of 180.
        assertFalse(upgrader.isSpinning());
        // A loss consumes the input and ejects nothing.
        assertFalse(upgrader.spinResult);
        assertTrue(upgrader.getStack(0).isEmpty());
        assertTrue(TestHost.ejected(world).isEmpty());

        // A spin resets the choices, so the next item has no reward chosen until one is picked.
        TestHost.use(steve, TOP_LEFT, new ItemStack(Items.DIAMOND));
        TestHost.use(steve, POS, ItemStack.EMPTY);
        assertEquals("Choose a reward first", lastMessage());
        TestHost.use(steve, TOP_RIGHT, ItemStack.EMPTY);
        // Copied before the spin, since the spin resets the choices.
        ItemStack chosen = upgrader.getPotentialRewards().get(upgrader.getSelectedRewardIndex()).copy();
        TestHost.use(steve, POS, ItemStack.EMPTY);
        TestHost.tick(world, 60);
        // With the same seed this spin wins and ejects exactly the chosen reward.
        assertTrue(upgrader.spinResult);
        assertEquals(1, TestHost.ejected(world).size());
        assertTrue(ItemStack.areEqual(chosen, TestHost.ejected(world).get(0)));
        world.iterateEntities().forEach(entity -> {
            // The reward lands at z of POS plus 1.0, the south face, in front of the south-facing
            // machine.
            if (entity instanceof ItemEntity item) assertEquals(POS.getZ() + 1.0, item.getZ(), 1e-6);
        });
    }

    @Test
    void anOwnedIdleMachineEjectsItsItemAfterAMinute() {
        UpgraderBlockEntity upgrader = place();
        TestHost.use(steve, TOP_LEFT, new ItemStack(Items.EMERALD));
        // 1200 ticks, one minute at 20 ticks a second, still holds the item; the very next tick
        // ejects it.
        TestHost.tick(world, 1200);
        assertTrue(upgrader.getStack(0).isOf(Items.EMERALD));
        TestHost.tick(world, 1);
        assertTrue(upgrader.getStack(0).isEmpty());
        assertTrue(TestHost.ejected(world).get(0).isOf(Items.EMERALD));
    }

    @Test
    void savedStateRoundTripsAndReachesTheClient() {
        UpgraderBlockEntity upgrader = place();
        TestHost.use(steve, TOP_LEFT, new ItemStack(Items.DIAMOND));
        TestHost.use(steve, BOTTOM_LEFT, ItemStack.EMPTY);
        // The selected multiplier index is set before saving so it is part of the round trip.
        NbtCompound saved = upgrader.createNbt();
        UpgraderBlockEntity loaded = new UpgraderBlockEntity(POS, world.getBlockState(POS));
        loaded.readNbt(saved);
        // A fresh entity reading the saved NBT writes back the same compound.
        assertEquals(saved, loaded.createNbt());

        UpgraderBlockEntity copy = (UpgraderBlockEntity) TestHost.sync(world, POS);
        assertTrue(copy.getStack(0).isOf(Items.DIAMOND));
        assertEquals(1, copy.getSelectedMultiplierIndex());
        for (int i = 0; i < 4; i++) {
            // areEqual compares item, count and NBT, so enchantments on rewards must sync too.
            assertTrue(ItemStack.areEqual(upgrader.getPotentialRewards().get(i), copy.getPotentialRewards().get(i)));
        }
    }

    @Test
    void rewardsAreOtherItemsWorthAtMostTheTargetAndHighTargetsAreEnchanted() {
        UpgraderBlockEntity upgrader = place();
        TestHost.use(steve, TOP_LEFT, new ItemStack(Items.DIAMOND));
        boolean enchanted = false;
        // The loop runs once per multiplier; each bottom-left click moves to the next one, and the
        // rewards are read afresh after each click.
        for (float multiplier : UpgraderBlockEntity.MULTIPLIERS) {
            for (ItemStack reward : upgrader.getPotentialRewards()) {
                if (reward.isEmpty()) continue;
                double worth = GambledMod.WORTH_MANAGER.calculateWorth(reward);
                // 100 is the diamond's worth, so the reward bound scales with the multiplier, e.g.
                // 3.0x allows up to 300.
                assertTrue(worth > 0 && worth <= 100 * multiplier, reward + " is worth " + worth);
                assertFalse(reward.isOf(Items.DIAMOND));
                // At least one reward across all multipliers must carry an enchantment.
                enchanted |= !EnchantmentHelper.get(reward).isEmpty();
            }
            TestHost.use(steve, BOTTOM_LEFT, ItemStack.EMPTY);
        }
        assertTrue(enchanted);
    }

    @Test
    void eachFacingPutsTheControlsOnThePlayersLeft() {
        for (Direction facing : List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST)) {
            // A new world per facing, so each machine is placed at POS into empty space.
            ServerWorld facingWorld = TestHost.world();
            ServerPlayerEntity player = TestHost.player(facingWorld, "Alex", facing);
            TestHost.use(player, POS, new ItemStack(GambledMod.UPGRADER_GAME_BLOCK_ITEM));
            assertEquals(facing, facingWorld.getBlockState(POS).get(UpgraderBlock.FACING));
            UpgraderBlockEntity upgrader = (UpgraderBlockEntity) facingWorld.getBlockEntity(POS);
            // The machine's clockwise side is the viewer's left, e.g. facing SOUTH gives WEST, x
            // minus one, matching TOP_LEFT.
            BlockPos left = POS.offset(facing.rotateYClockwise());
            TestHost.use(player, left.up(), new ItemStack(Items.DIAMOND));
            assertTrue(upgrader.getStack(0).isOf(Items.DIAMOND), facing.toString());
            TestHost.use(player, left, ItemStack.EMPTY);
            // The input went into the left top part and the multiplier click into the left bottom
            // part, for every facing.
            assertEquals(1, upgrader.getSelectedMultiplierIndex(), facing.toString());
        }
    }
}
