/*
 * Registers the mod's blocks, items, block entity type, menu type and two entity types through
 * five deferred registers that share the "torritor" namespace. Each entry is a supplier, so
 * nothing is built until Forge fires the matching registry event, and entries appear only once
 * each register is added to the mod event bus. The block item and the block entity type call get()
 * on SPELL_CRAFTING_TABLE inside their suppliers. They rely on Forge registering blocks before
 * items and block entity types.
 */
package com.torritor.ethernanomod.registry;

import com.torritor.ethernanomod.block.SpellCraftingTableBlock;
import com.torritor.ethernanomod.blockentity.SpellCraftingTableBlockEntity;
import com.torritor.ethernanomod.entity.SpellBeamEntity;
import com.torritor.ethernanomod.entity.SpellProjectile;
import com.torritor.ethernanomod.item.ManaPotionItem;
import com.torritor.ethernanomod.item.SpellScrollItem;
import com.torritor.ethernanomod.menu.SpellCraftingTableMenu;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TorritorRegistry {

    /**
     * Ids combine this namespace with each registration path, so the crafting table's block, item,
     * block entity and menu can all use the path spell_crafting_table because each lives in a
     * separate registry.
     */
    public static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(ForgeRegistries.BLOCKS, "torritor");
    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(ForgeRegistries.ITEMS, "torritor");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "torritor");
    /**
     * The factory passed to IForgeMenuType.create receives a window id, the player inventory and a
     * byte buffer, so the SpellCraftingTableMenu constructor referenced below must accept those
     * three arguments.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
        DeferredRegister.create(ForgeRegistries.MENU_TYPES, "torritor");
    public static final DeferredRegister<EntityType<?>> ENTITIES =
        DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "torritor");

    // --------------------------------------------------------------
    // Blocks & Items
    // --------------------------------------------------------------
    public static final RegistryObject<Block> SPELL_CRAFTING_TABLE =
        BLOCKS.register("spell_crafting_table", SpellCraftingTableBlock::new);

    /**
     * Wraps the registered crafting table block with default item properties, giving the item form
     * used to hold and place it.
     */
    public static final RegistryObject<Item> SPELL_CRAFTING_TABLE_ITEM =
        ITEMS.register("spell_crafting_table",
            () -> new BlockItem(SPELL_CRAFTING_TABLE.get(), new Item.Properties()));

    /**
     * The scroll and mana potion suppliers use no-argument constructors, so any item properties
     * come from those classes themselves.
     */
    public static final RegistryObject<Item> SPELL_SCROLL =
        ITEMS.register("spell_scroll", SpellScrollItem::new);

    // --------------------------------------------------------------
    // Items — Mana Potion
    // --------------------------------------------------------------
    public static final RegistryObject<Item> MANA_POTION =
        ITEMS.register("mana_potion", ManaPotionItem::new);

    // --------------------------------------------------------------
    // Block Entity
    // --------------------------------------------------------------
    public static final RegistryObject<BlockEntityType<SpellCraftingTableBlockEntity>> SPELL_CRAFTING_TABLE_BE =
        BLOCK_ENTITIES.register("spell_crafting_table",
            () -> BlockEntityType.Builder.m_155273_(SpellCraftingTableBlockEntity::new,
                SPELL_CRAFTING_TABLE.get()).m_58966_(null));

    // --------------------------------------------------------------
    // Menus
    // --------------------------------------------------------------
    public static final RegistryObject<MenuType<SpellCraftingTableMenu>> SPELL_CRAFTING_TABLE_MENU =
        MENUS.register("spell_crafting_table",
            () -> IForgeMenuType.create(SpellCraftingTableMenu::new));

    // --------------------------------------------------------------
    // Entities — Spell Projectile & Beam
    // --------------------------------------------------------------
    public static final RegistryObject<EntityType<SpellProjectile>> SPELL_PROJECTILE_ENTITY =
        ENTITIES.register("spell_projectile",
            () -> EntityType.Builder.<SpellProjectile>m_20704_(SpellProjectile::new, MobCategory.MISC)
                .m_20699_(0.5f, 0.5f)
                .m_20702_(64)
                .m_20717_(1)
                .m_20712_("spell_projectile"));

    /**
     * Built like the projectile type, but it passes 96 where the projectile passes 64 and adds one
     * extra no-argument builder call; in both, the last string matches the registry path.
     */
    public static final RegistryObject<EntityType<SpellBeamEntity>> SPELL_BEAM_ENTITY =
        ENTITIES.register("spell_beam",
            () -> EntityType.Builder.<SpellBeamEntity>m_20704_(SpellBeamEntity::new, MobCategory.MISC)
                .m_20699_(0.5f, 0.5f)
                .m_20702_(96)
                .m_20717_(1)
                .m_20716_()
                .m_20712_("spell_beam"));
}
