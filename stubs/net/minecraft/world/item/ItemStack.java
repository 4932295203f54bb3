// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: a count of one item.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public int m_41613_() { return count; }
    public void m_41774_(int n) { count -= n; }

    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        // Throws on the empty stack, whose item is null; Minecraft uses air.
        return item.m_7203_(level, player, hand);
    }
}
