// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities: what a player may do.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35934_;
    public boolean f_35935_;
    public boolean f_35936_;
    public boolean f_35937_;
    private float f_35939_ = 0.05f;

    public float m_35942_() { return f_35939_; }
}
