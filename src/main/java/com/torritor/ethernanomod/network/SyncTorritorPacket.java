/*
 * Sends a player's current and maximum torritor values to the client, which stores them in
 * ClientTorritorData on its main thread; the two ints are written and read in the same order,
 * current first.
 */
package com.torritor.ethernanomod.network;

import com.torritor.ethernanomod.client.ClientTorritorData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncTorritorPacket {

    private final int torritor;
    private final int maxTorritor;

    public SyncTorritorPacket(int torritor, int maxTorritor) {
        this.torritor = torritor;
        this.maxTorritor = maxTorritor;
    }

    public SyncTorritorPacket(FriendlyByteBuf buf) {
        this.torritor = buf.readInt();
        this.maxTorritor = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(torritor);
        buf.writeInt(maxTorritor);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // Unlike the other sync packets, ClientTorritorData is called directly here rather than
        // through DistExecutor.
        ctx.get().enqueueWork(() -> {
            ClientTorritorData.setTorritor(torritor);
            ClientTorritorData.setMaxTorritor(maxTorritor);
        });
        ctx.get().setPacketHandled(true);
    }
}
