/*
 * Forge event handlers give every player two capabilities, run per-tick server logic and keep the
 * client in step. On each server tick, in the END phase, the tick handler regenerates Torritor
 * every 40 ticks and ticks persistent area effects. While a transform is active, it also drains
 * Torritor every 20 ticks and ends the transform when the pool runs short. Login and respawn send
 * the pool, spell book, chosen element and transform state to the client. Clone copies both
 * capabilities and the chosen element onto the new player object, and death and logout pass the
 * player to SpellAreaEffect for cleanup.
 */
package com.torritor.ethernanomod.event;

import com.torritor.ethernanomod.capability.TorritorCapability;
import com.torritor.ethernanomod.capability.TorritorProvider;
import com.torritor.ethernanomod.capability.SpellBookCapability;
import com.torritor.ethernanomod.capability.SpellBookProvider;
import com.torritor.ethernanomod.entity.SpellAreaEffect;
import com.torritor.ethernanomod.entity.SpellUltimateEffect;
import com.torritor.ethernanomod.network.SetPlayerElementPacket;
import com.torritor.ethernanomod.network.TorritorNetwork;
import com.torritor.ethernanomod.network.SyncTorritorPacket;
import com.torritor.ethernanomod.spell.SpellElement;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "torritor")
public class TorritorEvents {

    /**
     * Every 40 ticks, 2 Torritor is added while the pool is below its maximum.
     */
    private static final int REGEN_INTERVAL = 40;
    private static final int REGEN_AMOUNT = 2;

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players get the capabilities; any other entity returns before anything is attached.
        if (!(event.getObject() instanceof Player)) return;

        TorritorProvider manaProvider = new TorritorProvider();
        event.addCapability(ResourceLocation.fromNamespaceAndPath("torritor", "torritor_cap"), manaProvider);
        // Registering invalidate means each provider's invalidate runs when the player's
        // capabilities are invalidated.
        event.addListener(manaProvider::invalidate);

        SpellBookProvider bookProvider = new SpellBookProvider();
        event.addCapability(ResourceLocation.fromNamespaceAndPath("torritor", "spell_book_cap"), bookProvider);
        event.addListener(bookProvider::invalidate);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player tick events fire in both the START and END phases; filtering on END makes this
        // run once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        // Runs on the server side only; the client gets the results through sync packets.
        if (player.m_9236_().m_5776_()) return;

        if (player.f_19797_ % REGEN_INTERVAL == 0) {
            player.getCapability(TorritorProvider.TORRITOR_CAP).ifPresent(cap -> {
                // A sync packet is sent only when regeneration actually ran, not on every
                // interval.
                if (cap.getTorritor() < cap.getMaxTorritor()) {
                    cap.addTorritor(REGEN_AMOUNT);
                    TorritorNetwork.sendToPlayer(
                            new SyncTorritorPacket(cap.getTorritor(), cap.getMaxTorritor()), player);
                }
            });
        }

        // The ServerPlayer binding is needed for the packet and sync calls below.
        if (player.f_19797_ % 20 == 0 && SpellUltimateEffect.isTransformActive(player)
                && player instanceof ServerPlayer sp) {
            // The drain is 1 plus the stored power every 20 ticks, so power 2 costs 3.
            int drain = 1 + player.getPersistentData().m_128451_(SpellUltimateEffect.TRANSFORM_POWER);
            player.getCapability(TorritorProvider.TORRITOR_CAP).ifPresent(cap -> {
                // Paying the drain refreshes the effects; when the pool is short, the transform
                // ends and no Torritor is taken.
                if (cap.hasEnough(drain)) {
                    cap.consumeTorritor(drain);
                    TorritorNetwork.sendToPlayer(new SyncTorritorPacket(cap.getTorritor(), cap.getMaxTorritor()), sp);
                    SpellUltimateEffect.refreshTransformEffects(sp);
                } else {
                    // Read before deactivateTransform clears the element key, so the client is
                    // told which element ended.
                    SpellElement element = transformElement(sp);
                    SpellUltimateEffect.deactivateTransform(sp);
                    TorritorNetwork.sendTransformSync(sp, false, element);
                }
            });
        }

        SpellAreaEffect.tickPersistent(player);
    }

    /**
     * Uses the same FIRE fallback as deactivateTransform when the name is missing or unknown.
     */
    private static SpellElement transformElement(Player player) {
        try { return SpellElement.valueOf(player.getPersistentData().m_128461_(SpellUltimateEffect.TRANSFORM_ELEMENT)); }
        catch (Exception e) { return SpellElement.FIRE; }
    }

    private static void syncElementAndTransform(ServerPlayer player) {
        String chosen = player.getPersistentData().m_128461_(SetPlayerElementPacket.ELEMENT_TAG);
        // An empty stored name means no element was chosen, and it is sent as null.
        TorritorNetwork.sendElementSync(player, chosen.isEmpty() ? null : SpellElement.valueOf(chosen));
        TorritorNetwork.sendTransformSync(player, SpellUltimateEffect.isTransformActive(player), transformElement(player));
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof Player player) {
            SpellAreaEffect.onPlayerRemoved(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        SpellAreaEffect.onPlayerRemoved(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        player.getCapability(TorritorProvider.TORRITOR_CAP).ifPresent(cap ->
                TorritorNetwork.sendToPlayer(
                        new SyncTorritorPacket(cap.getTorritor(), cap.getMaxTorritor()), player));
        if (player instanceof ServerPlayer sp) {
            // The spell book, element and transform syncs need a ServerPlayer, so they are skipped
            // for other player types.
            TorritorNetwork.syncSpellBook(sp);
            syncElementAndTransform(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        player.getCapability(TorritorProvider.TORRITOR_CAP).ifPresent(cap ->
                TorritorNetwork.sendToPlayer(
                        new SyncTorritorPacket(cap.getTorritor(), cap.getMaxTorritor()), player));
        if (player instanceof ServerPlayer sp) {
            TorritorNetwork.syncSpellBook(sp);
            syncElementAndTransform(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // The old player's capabilities are invalidated by the time of cloning, so reviveCaps is
        // needed before they can be read; invalidateCaps at the end reverses it.
        event.getOriginal().reviveCaps();

        event.getOriginal().getCapability(TorritorProvider.TORRITOR_CAP).ifPresent(oldCap ->
                event.getEntity().getCapability(TorritorProvider.TORRITOR_CAP).ifPresent(newCap -> {
                    if (oldCap instanceof TorritorCapability old && newCap instanceof TorritorCapability neo) {
                        // Copies through an NBT round trip; the instanceof checks skip the copy
                        // when either side is a different implementation.
                        neo.deserializeNBT(old.serializeNBT());
                    }
                })
        );

        event.getOriginal().getCapability(SpellBookProvider.SPELL_BOOK_CAP).ifPresent(oldBook ->
                event.getEntity().getCapability(SpellBookProvider.SPELL_BOOK_CAP).ifPresent(newBook -> {
                    if (oldBook instanceof SpellBookCapability old && newBook instanceof SpellBookCapability neo) {
                        neo.deserializeNBT(old.serializeNBT());
                    }
                })
        );

        // Persistent data (chosen element)
        CompoundTag oldData = event.getOriginal().getPersistentData();
        CompoundTag newData = event.getEntity().getPersistentData();
        // Only the element key is carried over and the transform keys are not, so the new player
        // starts with no active transform, and the respawn sync reports that.
        if (oldData.m_128441_(SetPlayerElementPacket.ELEMENT_TAG)) {
            newData.m_128359_(SetPlayerElementPacket.ELEMENT_TAG, oldData.m_128461_(SetPlayerElementPacket.ELEMENT_TAG));
        }

        event.getOriginal().invalidateCaps();
    }
}
