/*
 * Plain item with default properties and no behaviour of its own.
 */
package com.torritor.ethernanomod.item;

import net.minecraft.world.item.Item;

public class SpellScrollItem extends Item {

    public SpellScrollItem() {
        super(new Item.Properties());
    }
}
