// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: only its owner (the hands live on the player).
package net.minecraft.world.entity.player;

public class Inventory {
    public final Player f_35978_;

    public Inventory(Player player) { this.f_35978_ = player; }
}
