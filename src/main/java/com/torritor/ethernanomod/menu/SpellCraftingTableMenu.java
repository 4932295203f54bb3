package com.torritor.ethernanomod.menu;

import com.torritor.ethernanomod.registry.TorritorRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Menu of the Spell Crafting Table. It has no slots: the crafting happens on the
 * client screen and reaches the server as a CompileSpellConfigPacket.
 */
public class SpellCraftingTableMenu extends AbstractContainerMenu {

    private static final double MAX_DISTANCE_SQ = 8.0 * 8.0;

    private final BlockPos pos;

    public SpellCraftingTableMenu(int containerId, Inventory playerInv, BlockPos pos) {
        super(TorritorRegistry.SPELL_CRAFTING_TABLE_MENU.get(), containerId);
        this.pos = pos;
    }

    /** Client side: the table's position comes in the extra data written by NetworkHooks.openScreen. */
    public SpellCraftingTableMenu(int containerId, Inventory playerInv, FriendlyByteBuf buf) {
        this(containerId, playerInv, buf.m_130135_());
    }

    @Override
    public boolean m_6875_(Player player) {
        return player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= MAX_DISTANCE_SQ;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
