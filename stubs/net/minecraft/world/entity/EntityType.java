// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: how to make an entity, and its size.
package net.minecraft.world.entity;

import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> f_20465_ =
            Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20716_().m_20699_(0f, 0f).m_20712_("lightning_bolt");
    public static final EntityType<Zombie> f_20501_ =
            Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95f).m_20712_("zombie");
    /**
     * The player type has no factory here, so making one throws; Minecraft's player type has a
     * factory that returns null.
     */
    public static final EntityType<Entity> f_20532_ =
            Builder.<Entity>m_20704_(null, MobCategory.MISC).m_20716_().m_20699_(0.6f, 1.8f).m_20712_("player");

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final String id;

    private EntityType(Builder<T> b, String id) {
        this.factory = b.factory; this.dimensions = b.dimensions; this.id = id;
    }

    public T m_20615_(Level level) { return factory.create(this, level); }
    public EntityDimensions m_20680_() { return dimensions; }

    @Override public String toString() { return id; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6f, 1.8f);

        /**
         * The category is dropped here; Minecraft's type keeps it.
         */
        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) { dimensions = EntityDimensions.m_20395_(width, height); return this; }
        // tracking range, update interval and the save flag only matter to a real server
        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> m_20717_(int interval) { return this; }
        public Builder<T> m_20716_() { return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(this, id); }
    }
}
