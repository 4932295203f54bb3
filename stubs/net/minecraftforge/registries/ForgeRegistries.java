// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries: the registries the mod fills.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new Registry<>("block");
    public static final IForgeRegistry<Item> ITEMS = new Registry<>("item");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new Registry<>("entity_type");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new Registry<>("block_entity_type");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new Registry<>("menu");

    private static final class Registry<V> implements IForgeRegistry<V> {
        private final String name;
        private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

        private Registry(String name) { this.name = name; }

        @Override public void register(ResourceLocation key, V value) {
            if (entries.putIfAbsent(key, value) != null) throw new IllegalStateException("Duplicate " + name + " " + key);
        }

        /**
         * An unknown key gives null for every registry here, whereas Forge's block and item
         * registries fall back to their default entry, air.
         */
        @Override public V getValue(ResourceLocation key) { return entries.get(key); }

        @Override public String toString() { return name; }
    }
}
