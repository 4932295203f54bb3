/*
 * Server handling of the R press. The packet carries no data, so handle reads the sender's active
 * spell from the spell book capability. A mode 0 ULTIMATE only starts charging and applies
 * slowness if slowCharge is set. Any other spell pays its full cost through pay, unless the cast
 * switches off a running toggle, and is then dispatched by type in cast. pay is shared with
 * ChargeReleasePacket, which charges on release. The work is queued with enqueueWork, and the
 * packet is marked handled at once.
 */
package com.torritor.ethernanomod.network;

import com.torritor.ethernanomod.capability.ITorritor;
import com.torritor.ethernanomod.capability.SpellBookProvider;
import com.torritor.ethernanomod.capability.TorritorProvider;
import com.torritor.ethernanomod.entity.SpellAreaEffect;
import com.torritor.ethernanomod.entity.SpellBeamEffect;
import com.torritor.ethernanomod.entity.SpellMovementEffect;
import com.torritor.ethernanomod.entity.SpellProjectile;
import com.torritor.ethernanomod.entity.SpellUltimateEffect;
import com.torritor.ethernanomod.spell.SpellConfig;
import com.torritor.ethernanomod.spell.SpellElement;
import com.torritor.ethernanomod.spell.SpellType;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client→Server: casts the active spell (R pressed).
 * A charge attack (ULTIMATE, mode 0) only starts charging here; ChargeReleasePacket fires it.
 */
public class CastActiveSpellPacket {

    /** Slowness while a charge is held; removed when the charge is released. */
    static final int CHARGE_SLOW_TICKS = 200;

    /**
     * The packet is only a signal: encode writes nothing and the buffer constructor reads nothing.
     */
    public CastActiveSpellPacket() {}

    public CastActiveSpellPacket(FriendlyByteBuf buf) {}

    public void encode(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // getSender gives null when no server player sent the packet, and then nothing
            // happens.
            if (player == null) return;
            player.getCapability(SpellBookProvider.SPELL_BOOK_CAP).ifPresent(book -> {
                SpellConfig config = book.getActiveSpell();
                if (config == null) {
                    // Shows the slot 1-based, so active index 0 reads "slot 1".
                    player.m_213846_(Component.m_237113_("§7No spell in slot " + (book.getActiveSlot() + 1) + "."));
                    return;
                }
                // No EN is taken at this point; base cost and charge cost are both paid in
                // ChargeReleasePacket when R is released.
                if (config.type == SpellType.ULTIMATE && config.getParam("mode") == 0) {
                    if (config.getParam("slowCharge") > 0)
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, CHARGE_SLOW_TICKS, 2));
                    return;
                }
                // Short-circuit: turning a toggle off skips pay entirely. Otherwise a false from
                // pay, meaning no capability or too little EN, stops the cast before any effect
                // happens.
                if (!isTogglingOff(player, config) && !pay(player, config.getTotalCost())) return;
                cast(player, config);
            });
        });
        ctx.get().setPacketHandled(true);
    }

    // Switching off a running toggle costs nothing
    private static boolean isTogglingOff(ServerPlayer player, SpellConfig config) {
        return switch (config.type) {
            // A mode 1 AOE is free only while a persistent one is already running, so the second
            // press ends it for nothing.
            case AOE -> config.getParam("mode") == 1 && SpellAreaEffect.isPersistentAoeActive(player);
            case MOVEMENT -> config.element == SpellElement.WIND && SpellMovementEffect.isFlightActive(player);
            // Only mode 1 reaches this case, because handle already returned for mode 0 ULTIMATE
            // spells.
            case ULTIMATE -> config.getParam("mode") == 1 && SpellUltimateEffect.isTransformActive(player);
            default -> false;
        };
    }

    /** Takes the cost from the player's EN (growing its max) and syncs it; false, with a message, when short. */
    static boolean pay(ServerPlayer player, int cost) {
        // A missing Torritor capability counts as unable to pay, and no message is sent.
        ITorritor cap = player.getCapability(TorritorProvider.TORRITOR_CAP).orElse(null);
        if (cap == null) return false;
        // Example: a cost of 30 with 20 EN left sends a message showing 30 needed and 20 left, and
        // nothing is consumed.
        if (!cap.hasEnough(cost)) {
            player.m_213846_(Component.m_237113_("§cNot enough Torritor! §7(" + cost + " EN needed, "
                    + cap.getTorritor() + " EN left)"));
            return false;
        }
        cap.consumeTorritor(cost);
        // Syncs after consuming so the client's EN display matches the server.
        TorritorNetwork.sendToPlayer(new SyncTorritorPacket(cap.getTorritor(), cap.getMaxTorritor()), player);
        return true;
    }

    private static void cast(ServerPlayer player, SpellConfig config) {
        Level level = player.m_9236_();
        switch (config.type) {
            case PROJECTILE -> {
                // quantity counts extra projectiles: quantity 2 spawns 3, and each is given its
                // index and the total.
                int total = 1 + config.getParam("quantity");
                for (int i = 0; i < total; i++)
                    level.m_7967_(new SpellProjectile(level, player, config, 1.0f, i, total));
            }
            case AOE -> SpellAreaEffect.cast(level, player, config);
            case BEAM -> SpellBeamEffect.cast(level, player, config);
            case MOVEMENT -> SpellMovementEffect.cast(level, player, config);
            case ULTIMATE -> {
                // The same path runs when a transform is switched off, so the state is read back
                // from isTransformActive instead of being assumed to be on.
                SpellUltimateEffect.activateTransform(player, config);
                TorritorNetwork.sendTransformSync(player, SpellUltimateEffect.isTransformActive(player), config.element);
            }
        }
    }
}
