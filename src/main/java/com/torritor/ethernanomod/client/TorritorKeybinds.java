package com.torritor.ethernanomod.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only key bindings.
 *
 * | Binding              | Default key          | Action                     |
 * |----------------------|----------------------|----------------------------|
 * | Cast Spell           | R                    | Hold to charge / release to fire |
 * | CyclePreviousSlot    | X                    | Switch spell slot ←        |
 * | CycleNextSlot        | Z                    | Switch spell slot →        |
 * | HUD Edit             | H                    | Toggle HUD edit mode       |
 */
@Mod.EventBusSubscriber(modid = "torritor", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class TorritorKeybinds {

    /** Hold R to charge and cast the active spell. Release to fire. */
    public static final KeyMapping CAST_SPELL = new KeyMapping(
        "key.torritor.cast",
        InputConstants.Type.KEYSYM,
        82, // R
        "key.categories.torritor"
    );

    /** Switch to the next spell slot. */
    public static final KeyMapping CYCLE_NEXT = new KeyMapping(
        "key.torritor.cycle_next",
        InputConstants.Type.KEYSYM,
        90, // Z
        "key.categories.torritor"
    );

    /** Switch to the previous spell slot. */
    public static final KeyMapping CYCLE_PREV = new KeyMapping(
        "key.torritor.cycle_prev",
        InputConstants.Type.KEYSYM,
        88, // X
        "key.categories.torritor"
    );

    /** Toggle HUD edit mode. */
    public static final KeyMapping HUD_EDIT = new KeyMapping(
        "key.torritor.hud_edit",
        InputConstants.Type.KEYSYM,
        72, // H
        "key.categories.torritor"
    );

    /**
     * The MOD bus setting on the class annotation is what delivers this event. The default game
     * bus would not fire it.
     */
    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Each mapping is registered exactly once here. The fields are static, so other client
        // code polls these same instances for presses and releases.
        event.register(CAST_SPELL);
        event.register(CYCLE_NEXT);
        event.register(CYCLE_PREV);
        event.register(HUD_EDIT);
    }
}
