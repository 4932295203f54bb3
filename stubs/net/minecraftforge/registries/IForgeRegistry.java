// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry: named entries of one kind.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    V getValue(ResourceLocation key);
}
