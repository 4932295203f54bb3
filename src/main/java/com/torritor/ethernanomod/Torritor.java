/*
 * Mod entry point. The constructor runs once when the mod loads. It takes the mod event bus and
 * attaches the five deferred registers from TorritorRegistry: blocks, items, block entities, menus
 * and entities. It then subscribes two listeners. Network packets are registered later, during
 * common setup, and the two capability interfaces are registered when the capability event fires.
 */
package com.torritor.ethernanomod;

import com.torritor.ethernanomod.capability.ITorritor;
import com.torritor.ethernanomod.capability.ISpellBook;
import com.torritor.ethernanomod.network.TorritorNetwork;
import com.torritor.ethernanomod.registry.TorritorRegistry;

import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(Torritor.MOD_ID)
public class Torritor {

    public static final String MOD_ID = "torritor";
    /**
     * Shared logger named after MOD_ID; the constructor writes its loading message through it.
     */
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public Torritor() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        TorritorRegistry.BLOCKS.register(bus);
        TorritorRegistry.ITEMS.register(bus);
        TorritorRegistry.BLOCK_ENTITIES.register(bus);
        TorritorRegistry.MENUS.register(bus);
        TorritorRegistry.ENTITIES.register(bus);

        bus.addListener(this::commonSetup);
        bus.addListener(this::registerCapabilities);

        LOGGER.info("Torritor mod is loading...");
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers TorritorNetwork.register so it runs on the main thread after the
        // parallel setup work, not on the event's own thread.
        event.enqueueWork(TorritorNetwork::register);
    }

    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(ITorritor.class);
        event.register(ISpellBook.class);
    }
}
