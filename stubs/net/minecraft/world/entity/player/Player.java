// Stand-in for Minecraft's net.minecraft.world.entity.player.Player (with Forge's player tick events).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu f_36096_;
    private final List<String> messages = new ArrayList<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected Player(Level level, String name) {
        super((EntityType) EntityType.f_20532_, level);
        this.name = name;
        // Here the UUID is the offline one built from the name; Minecraft takes it from the game
        // profile.
        this.f_19820_ = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getScoreboardName() { return name; }
    public Abilities m_150110_() { return abilities; }
    public Inventory m_150109_() { return inventory; }
    public boolean m_7500_() { return abilities.f_35937_; }

    @Override public boolean m_7578_() { return Minecraft.m_91087_() != null && Minecraft.m_91087_().f_91074_ == this; }

    /**
     * Eye height is 1.62 in every pose here; Minecraft lowers it when crouching or swimming.
     */
    @Override protected float m_6380_(Pose pose, EntityDimensions dims) { return 1.62f; }

    @Override protected boolean hasGravity() { return !abilities.f_35935_; }

    public void m_213846_(Component message) {
        String text = message.getString().replaceAll("\u00a7.", "");
        messages.add(text);
        System.out.println("[chat to " + name + "] " + text);
    }

    public List<String> messages() { return messages; }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
