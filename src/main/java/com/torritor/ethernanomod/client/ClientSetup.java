/*
 * Client setup on the mod bus. During client setup it initialises HudConfig and binds the crafting
 * table menu type to SpellCraftingTableScreen. During renderer registration it attaches the orb
 * and beam renderers to the two spell entity types.
 */
package com.torritor.ethernanomod.client;

import com.torritor.ethernanomod.client.screen.SpellCraftingTableScreen;
import com.torritor.ethernanomod.registry.TorritorRegistry;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "torritor", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientSetup {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Wrapped in enqueueWork so the config init and the screen binding run on the main thread
        // rather than during parallel setup.
        event.enqueueWork(() -> {
            HudConfig.init();
            MenuScreens.m_96206_(
                TorritorRegistry.SPELL_CRAFTING_TABLE_MENU.get(),
                SpellCraftingTableScreen::new
            );
        });
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(TorritorRegistry.SPELL_PROJECTILE_ENTITY.get(), SpellOrbRenderer::new);
        event.registerEntityRenderer(TorritorRegistry.SPELL_BEAM_ENTITY.get(), SpellBeamEntityRenderer::new);
    }
}
