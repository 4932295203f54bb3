// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider: a factory for entity renderers.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context ctx);

    /**
     * This context holds only the dispatcher, unlike Minecraft's fuller one.
     */
    class Context {
        private final EntityRenderDispatcher dispatcher;

        public Context(EntityRenderDispatcher dispatcher) { this.dispatcher = dispatcher; }

        public EntityRenderDispatcher m_174022_() { return dispatcher; }
    }
}
