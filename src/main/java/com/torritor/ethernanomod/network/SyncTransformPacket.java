/*
 * Tells the client whether a transformation is active and for which element, passing both to
 * ClientTransformData.set on the client's main thread.
 */
package com.torritor.ethernanomod.network;

import com.torritor.ethernanomod.client.ClientTransformData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncTransformPacket {

    private final boolean active;
    /**
     * The element's enum name as sent by sendTransformSync; it is passed on as a plain string
     * without being checked against SpellElement.
     */
    private final String element;

    public SyncTransformPacket(boolean active, String element) {
        this.active = active; this.element = element;
    }

    public SyncTransformPacket(FriendlyByteBuf buf) {
        this.active = buf.readBoolean();
        this.element = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(active);
        buf.m_130070_(element);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientTransformData.set(active, element));
        ctx.get().setPacketHandled(true);
    }
}
