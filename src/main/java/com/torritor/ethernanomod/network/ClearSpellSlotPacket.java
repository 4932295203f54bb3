/*
 * Carries one slot index as an int. On the server it sets that slot of the sender's spell book to
 * null, then sends the whole book back to the player through TorritorNetwork.syncSpellBook so the
 * client's slots match.
 */
package com.torritor.ethernanomod.network;

import com.torritor.ethernanomod.capability.SpellBookProvider;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client→Server: empties one slot of the spell book (sent for every slot when the element changes).
 */
public class ClearSpellSlotPacket {

    private final int slot;

    public ClearSpellSlotPacket(int slot) {
        this.slot = slot;
    }

    public ClearSpellSlotPacket(FriendlyByteBuf buf) {
        // Reads the single int that encode writes.
        this.slot = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(slot);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            player.getCapability(SpellBookProvider.SPELL_BOOK_CAP).ifPresent(book -> book.setSpell(slot, null));
            // This sits outside ifPresent, so the sync is sent even when the player has no spell
            // book capability.
            TorritorNetwork.syncSpellBook(player);
        });
        ctx.get().setPacketHandled(true);
    }
}
