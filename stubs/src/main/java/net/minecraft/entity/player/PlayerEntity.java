// Stand-in for Minecraft 1.20.1 (Yarn names): player. Not the real code.
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.screen.ScreenHandler;
import net.minecraft.text.Text;
import net.minecraft.util.Hand;
import net.minecraft.world.World;

public abstract class PlayerEntity extends LivingEntity {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    public ScreenHandler currentScreenHandler = new ScreenHandler();
    public final List<Text> receivedMessages = new ArrayList<>();

    protected PlayerEntity(World world, String name) {
        super(world);
        this.name = name;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Text getName() { return Text.literal(name); }
    public PlayerInventory getInventory() { return inventory; }
    public ItemStack getStackInHand(Hand hand) { return hand == Hand.MAIN_HAND ? inventory.getMainHandStack() : inventory.offHand.get(0); }

    public void setStackInHand(Hand hand, ItemStack stack) {
        if (hand == Hand.MAIN_HAND) inventory.main.set(inventory.selectedSlot, stack);
        else inventory.offHand.set(0, stack);
    }

    public ItemStack getMainHandStack() { return getStackInHand(Hand.MAIN_HAND); }
    /**
     * The overlay flag is ignored and messages are only stored, where the game shows overlay
     * messages above the hotbar.
     */
    public void sendMessage(Text message, boolean overlay) { receivedMessages.add(message); }
}
