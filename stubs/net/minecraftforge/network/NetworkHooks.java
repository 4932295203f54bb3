// Stand-in for Forge's net.minecraftforge.network.NetworkHooks: opening a menu on both sides, and the spawn packet.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        int id = player.m_9217_();
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        // The old menu is not closed, the new one is not initialised and no open event is posted
        // here; Forge's openScreen does all three.
        player.f_36096_ = menu;
        FriendlyByteBuf extra = new FriendlyByteBuf(Unpooled.buffer());
        extra.m_130064_(pos);
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ != player) return;
        AbstractContainerMenu clientMenu = menu.m_6772_().create(id, player.m_150109_(), extra);
        MenuScreens.open(clientMenu, mc, provider.m_5446_());
    }

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new ClientboundAddEntityPacket(entity);
    }
}
