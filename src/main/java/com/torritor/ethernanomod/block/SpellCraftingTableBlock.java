/*
 * Block that carries a SpellCraftingTableBlockEntity and opens that entity's menu when a player
 * uses it. Using the block looks up the block entity at the clicked position. It passes that
 * entity to NetworkHooks.openScreen as the menu provider, together with the position, so the
 * client-side menu can be built for the same block.
 */
package com.torritor.ethernanomod.block;

import com.torritor.ethernanomod.blockentity.SpellCraftingTableBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class SpellCraftingTableBlock extends BaseEntityBlock {

    public SpellCraftingTableBlock() {
        // Copies the properties of Blocks.f_50091_ and passes a function that returns 7 for every
        // block state.
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50091_)
                .m_60953_(s -> 7));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                      Player player, InteractionHand hand, BlockHitResult hit) {
        // When level.m_5776_() is true, the method returns SUCCESS without touching the block
        // entity. Only the other branch reaches the ServerPlayer cast below.
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof SpellCraftingTableBlockEntity tbe) {
            NetworkHooks.openScreen((ServerPlayer) player, tbe, pos);
        }
        // CONSUME is returned even when the entity at pos is missing or of another type; in that
        // case no screen opens.
        return InteractionResult.CONSUME;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SpellCraftingTableBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Overrides BaseEntityBlock's render shape so the block is drawn with its normal model.
        return RenderShape.MODEL;
    }
}
