/*
 * Carries a player's chosen spell element from server to client as its enum constant name, with an
 * empty name meaning no element. On the client's main thread it either clears ClientElementData or
 * stores the parsed element.
 */
package com.torritor.ethernanomod.network;

import com.torritor.ethernanomod.client.ClientElementData;
import com.torritor.ethernanomod.spell.SpellElement;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Servidor→Cliente: sincroniza o elemento escolhido pelo jogador.
 * Usa DistExecutor para chamar ClientElementData apenas no lado cliente.
 */
public class SyncPlayerElementPacket {

    private final String elementName; // "" = nada

    public SyncPlayerElementPacket(SpellElement element) {
        // A null element is turned into the empty sentinel so the handler can tell "no element"
        // apart from a real one.
        this.elementName = element == null ? "" : element.name();
    }

    public SyncPlayerElementPacket(FriendlyByteBuf buf) {
        this.elementName = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(elementName);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                if (elementName.isEmpty()) {
                    ClientElementData.clear();
                } else {
                    // A name matching no SpellElement constant makes valueOf throw; the packet is
                    // then dropped and the client keeps its previous element.
                    try { ClientElementData.setElement(SpellElement.valueOf(elementName)); }
                    catch (Exception ignored) {}
                }
            })
        );
        ctx.get().setPacketHandled(true);
    }
}
