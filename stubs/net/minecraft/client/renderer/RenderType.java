// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: a named render type with an optional texture.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

/**
 * Only a name and a texture are kept here; Minecraft's render type also sets up and clears render
 * state.
 */
public final class RenderType {
    private static final Map<ResourceLocation, RenderType> TRANSLUCENT_EMISSIVE = new ConcurrentHashMap<>();
    private static final RenderType LIGHTNING = new RenderType("lightning", null);

    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }

    public static RenderType m_234338_(ResourceLocation texture) {
        return TRANSLUCENT_EMISSIVE.computeIfAbsent(texture, t -> new RenderType("entity_translucent_emissive", t));
    }

    public static RenderType m_110502_() { return LIGHTNING; }

    public String name() { return name; }

    public ResourceLocation texture() { return texture; }

    @Override public String toString() { return texture == null ? name : name + "[" + texture + "]"; }
}
