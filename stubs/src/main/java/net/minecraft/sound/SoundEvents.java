// Stand-in for Minecraft 1.20.1 (Yarn names): the sounds the mod plays. Not the real code.
package net.minecraft.sound;

import net.minecraft.registry.entry.RegistryEntry;
import net.minecraft.util.Identifier;

public class SoundEvents {
    public static final SoundEvent BLOCK_STONE_BUTTON_CLICK_ON = of("block.stone_button.click_on");
    public static final SoundEvent ENTITY_EXPERIENCE_ORB_PICKUP = of("entity.experience_orb.pickup");
    public static final SoundEvent ENTITY_FIREWORK_ROCKET_LAUNCH = of("entity.firework_rocket.launch");
    public static final SoundEvent ENTITY_GENERIC_EXPLODE = of("entity.generic.explode");
    public static final SoundEvent ENTITY_ITEM_BREAK = of("entity.item.break");
    public static final SoundEvent ENTITY_ITEM_PICKUP = of("entity.item.pickup");
    public static final SoundEvent ENTITY_PLAYER_LEVELUP = of("entity.player.levelup");
    public static final RegistryEntry.Reference<SoundEvent> UI_BUTTON_CLICK = new RegistryEntry.Reference<>(of("ui.button.click"));

    /**
     * These sounds are not registered here, while Minecraft registers each in its sound event
     * registry.
     */
    private static SoundEvent of(String id) { return SoundEvent.of(new Identifier(id)); }
}
