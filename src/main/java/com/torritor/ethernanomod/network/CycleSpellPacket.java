/*
 * Carries one boolean. On the server, true calls cycleNext and false calls cyclePrev on the
 * sender's spell book. The book is then synced back so the client's active slot follows the
 * server's.
 */
package com.torritor.ethernanomod.network;

import com.torritor.ethernanomod.capability.SpellBookProvider;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client→Server: moves the active slot to the next (Z) or previous (X) one.
 */
public class CycleSpellPacket {

    private final boolean next;

    public CycleSpellPacket(boolean next) {
        this.next = next;
    }

    public CycleSpellPacket(FriendlyByteBuf buf) {
        this.next = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(next);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            player.getCapability(SpellBookProvider.SPELL_BOOK_CAP).ifPresent(book -> {
                if (next) book.cycleNext(); else book.cyclePrev();
            });
            // This sits outside ifPresent, so the sync is sent whether or not the capability was
            // present.
            TorritorNetwork.syncSpellBook(player);
        });
        ctx.get().setPacketHandled(true);
    }
}
