// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity: data kept at a block's position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected final BlockPos f_58858_;
    protected Level f_58857_;

    /**
     * The type and state are dropped here; Minecraft keeps both.
     */
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.f_58858_ = pos;
    }

    public void m_142339_(Level level) { this.f_58857_ = level; }
}
