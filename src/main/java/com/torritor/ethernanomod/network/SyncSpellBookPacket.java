/*
 * Copies a player's whole spell book, meaning every slot plus the active slot index, to the
 * client. The server-side constructor turns each SpellConfig into NBT, encode writes it, the
 * buffer constructor reads it back, and handle rebuilds SpellConfig objects into
 * ClientSpellBookData on the client thread.
 */
package com.torritor.ethernanomod.network;

import com.torritor.ethernanomod.capability.ISpellBook;
import com.torritor.ethernanomod.client.ClientSpellBookData;
import com.torritor.ethernanomod.spell.SpellConfig;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncSpellBookPacket {

    private final CompoundTag[] spellTags;
    private final int activeSlot;

    public SyncSpellBookPacket(SpellConfig[] slots, int activeSlot) {
        this.spellTags = new CompoundTag[ISpellBook.MAX_SLOTS];
        this.activeSlot = activeSlot;
        // slots must hold at least MAX_SLOTS entries; a null slot stays null instead of being
        // serialized.
        for (int i = 0; i < ISpellBook.MAX_SLOTS; i++)
            spellTags[i] = slots[i] != null ? slots[i].toNBT() : null;
    }

    /**
     * Reads in exactly the order encode writes: the active slot int, then for each slot a presence
     * flag followed by a tag only when that flag is true.
     */
    public SyncSpellBookPacket(FriendlyByteBuf buf) {
        this.activeSlot = buf.readInt();
        this.spellTags = new CompoundTag[ISpellBook.MAX_SLOTS];
        for (int i = 0; i < ISpellBook.MAX_SLOTS; i++) {
            boolean hasSpell = buf.readBoolean();
            spellTags[i] = hasSpell ? buf.m_130260_() : null;
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(activeSlot);
        // With only slot 1 filled, this writes the int, then false, then true plus the tag, then
        // false for each remaining slot.
        for (int i = 0; i < ISpellBook.MAX_SLOTS; i++) {
            buf.writeBoolean(spellTags[i] != null);
            if (spellTags[i] != null) buf.m_130079_(spellTags[i]);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                ClientSpellBookData.setActiveSlot(activeSlot);
                // Null slots are pushed too, so slots emptied on the server are emptied on the
                // client.
                for (int i = 0; i < ISpellBook.MAX_SLOTS; i++)
                    ClientSpellBookData.setSlot(i,
                        spellTags[i] != null ? SpellConfig.fromNBT(spellTags[i]) : null);
            })
        );
        ctx.get().setPacketHandled(true);
    }
}
