/*
 * When level.m_5776_() is false, using the potion raises the player's EN by RESTORE_AMOUNT, syncs
 * the current and max values to that player, and shrinks the stack by one unless player.m_7500_()
 * holds. The stack is returned on both sides.
 */
package com.torritor.ethernanomod.item;

import com.torritor.ethernanomod.capability.TorritorProvider;
import com.torritor.ethernanomod.network.SyncTorritorPacket;
import com.torritor.ethernanomod.network.TorritorNetwork;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ManaPotionItem extends Item {

    public static final int RESTORE_AMOUNT = 100;

    public ManaPotionItem() {
        super(new Item.Properties());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.m_5776_()) {
            player.getCapability(TorritorProvider.TORRITOR_CAP).ifPresent(cap -> {
                // Asks for current plus 100, so 250 EN is set as 350; any cap at the max is left
                // to setTorritor.
                cap.setTorritor(cap.getTorritor() + RESTORE_AMOUNT);
                // Reads the value back after setting it, so the client gets what was actually
                // stored.
                TorritorNetwork.sendToPlayer(new SyncTorritorPacket(cap.getTorritor(), cap.getMaxTorritor()), player);
            });
            if (!player.m_7500_()) stack.m_41774_(1);
        }
        // Success is keyed on m_5776_(), so both sides return the same stack.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
