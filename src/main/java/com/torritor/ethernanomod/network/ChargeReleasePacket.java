/*
 * Finishes a charge attack on the server. The packet carries the held tick count as one int.
 * handle checks that the active spell is still a mode 0 ULTIMATE and removes the slowness if
 * slowCharge is set. It then charges the base cost plus getChargeCost(ticks) through
 * CastActiveSpellPacket.pay and fires with those ticks only if the payment succeeds.
 */
package com.torritor.ethernanomod.network;

import com.torritor.ethernanomod.capability.SpellBookProvider;
import com.torritor.ethernanomod.entity.SpellUltimateEffect;
import com.torritor.ethernanomod.spell.SpellConfig;
import com.torritor.ethernanomod.spell.SpellType;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client→Server: R released after charging a charge attack; carries how many ticks it was held (0–60).
 */
public class ChargeReleasePacket {

    private final int ticks;

    public ChargeReleasePacket(int ticks) {
        this.ticks = ticks;
    }

    public ChargeReleasePacket(FriendlyByteBuf buf) {
        // Reads the single int that encode writes.
        this.ticks = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(ticks);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            player.getCapability(SpellBookProvider.SPELL_BOOK_CAP).ifPresent(book -> {
                SpellConfig config = book.getActiveSpell();
                // Returns quietly if the active slot no longer holds a mode 0 ULTIMATE, for
                // example after cycling while charging, so no EN is taken.
                if (config == null || config.type != SpellType.ULTIMATE || config.getParam("mode") != 0) return;
                // Slowness is removed before paying, so it ends even when the player cannot pay.
                if (config.getParam("slowCharge") > 0) player.m_21195_(MobEffects.f_19597_);
                if (!CastActiveSpellPacket.pay(player, config.getTotalCost() + SpellUltimateEffect.getChargeCost(ticks))) return;
                SpellUltimateEffect.fireCharge(player.m_9236_(), player, config, ticks);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
