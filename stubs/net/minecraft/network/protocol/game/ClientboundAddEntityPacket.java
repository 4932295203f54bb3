// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundAddEntityPacket: what a client needs to show a new entity.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public record ClientboundAddEntityPacket(UUID uuid, EntityType<?> type, double x, double y, double z)
        implements Packet<ClientGamePacketListener> {
    /**
     * This carries no id, velocity, rotation or data, unlike Minecraft's packet.
     */
    public ClientboundAddEntityPacket(Entity e) {
        this(e.m_20148_(), e.m_6095_(), e.m_20185_(), e.m_20186_(), e.m_20189_());
    }
}
