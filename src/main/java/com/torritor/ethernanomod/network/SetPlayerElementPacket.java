package com.torritor.ethernanomod.network;

import com.torritor.ethernanomod.spell.SpellElement;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Cliente→Servidor: define o elemento escolhido pelo jogador.
 * Salva em PersistentData como String.
 * Após salvar, envia SyncPlayerElementPacket de volta ao cliente.
 */
public class SetPlayerElementPacket {

    /**
     * Key under the player's persistent data. Renaming it orphans every choice already saved under
     * the old key.
     */
    public static final String ELEMENT_TAG = "torritor_chosen_element";

    private final String elementName;

    public SetPlayerElementPacket(SpellElement element) {
        this.elementName = element.name();
    }

    public SetPlayerElementPacket(FriendlyByteBuf buf) {
        // Must read the one string that encode writes, in the same position.
        this.elementName = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(elementName);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // With no sender there is no server player to store the choice on, so the packet is
            // dropped.
            if (player == null) return;
            // Salva e sincroniza de volta com o cliente; nomes inválidos são ignorados
            SpellElement el;
            try {
                // valueOf is case-sensitive and throws on unknown names. In that case nothing is
                // stored and no sync goes back to the client.
                el = SpellElement.valueOf(elementName);
            } catch (Exception ignored) {
                return;
            }
            player.getPersistentData().m_128359_(ELEMENT_TAG, el.name());
            TorritorNetwork.sendElementSync(player, el);
        });
        ctx.get().setPacketHandled(true);
    }
}
