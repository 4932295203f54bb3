/*
 * Carries a SpellConfig and a spell book slot from client to server, written as the config's NBT
 * followed by the slot int. On the server the work is queued and dropped unless the sender has a
 * SpellCraftingTableMenu open. Otherwise the spell is stored through the spell book capability and
 * the book is synced back.
 */
package com.torritor.ethernanomod.network;

import com.torritor.ethernanomod.capability.SpellBookProvider;
import com.torritor.ethernanomod.menu.SpellCraftingTableMenu;
import com.torritor.ethernanomod.spell.SpellConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client→Server: saves a spell crafted on the Spell Crafting Table into a slot of the spell book.
 */
public class CompileSpellConfigPacket {

    private final SpellConfig config;
    private final int slot;

    public CompileSpellConfigPacket(SpellConfig config, int slot) {
        this.config = config;
        this.slot = slot;
    }

    /**
     * Reads in the same order that encode writes; changing one without the other breaks every
     * packet.
     */
    public CompileSpellConfigPacket(FriendlyByteBuf buf) {
        this.config = SpellConfig.fromNBT(buf.m_130260_());
        this.slot = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130079_(config.toNBT());
        buf.writeInt(slot);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // This open-menu check is what ties saving to an open table. The slot is handed to
            // setSpell without any range check here.
            if (player == null || !(player.f_36096_ instanceof SpellCraftingTableMenu)) return;
            player.getCapability(SpellBookProvider.SPELL_BOOK_CAP).ifPresent(book -> book.setSpell(slot, config));
            // Runs even when the capability is absent, so the client is resynced either way.
            TorritorNetwork.syncSpellBook(player);
        });
        ctx.get().setPacketHandled(true);
    }
}
