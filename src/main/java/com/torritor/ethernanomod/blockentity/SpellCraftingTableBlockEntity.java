/*
 * Block entity for the spell crafting table. It stores no data of its own and serves only as the
 * MenuProvider handed to NetworkHooks.openScreen. It supplies a fixed title and builds a
 * SpellCraftingTableMenu tied to this entity's position.
 */
package com.torritor.ethernanomod.blockentity;

import com.torritor.ethernanomod.menu.SpellCraftingTableMenu;
import com.torritor.ethernanomod.registry.TorritorRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity for the Spell Crafting Table.
 * Implements MenuProvider for server ↔ client menu synchronization.
 */
public class SpellCraftingTableBlockEntity extends BlockEntity implements MenuProvider {

    public SpellCraftingTableBlockEntity(BlockPos pos, BlockState state) {
        // The type comes from a registry supplier, so this constructor only works after
        // registration has run.
        super(TorritorRegistry.SPELL_CRAFTING_TABLE_BE.get(), pos, state);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_("Spell Crafting Table");
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInv, Player player) {
        return new SpellCraftingTableMenu(containerId, playerInv, this.f_58858_);
    }
}
