/*
 * Client-side static holder for the chosen spell element. hasChosen is true exactly when the last
 * element set was non-null, and clear resets both fields.
 */
package com.torritor.ethernanomod.client;

import com.torritor.ethernanomod.spell.SpellElement;

public class ClientElementData {

    private static SpellElement chosenElement = null;
    private static boolean hasChosen = false;

    public static void setElement(SpellElement element) {
        chosenElement = element;
        hasChosen = element != null;
    }

    public static SpellElement getElement() {
        return chosenElement;
    }

    public static boolean hasChosen() {
        return hasChosen;
    }

    public static void clear() {
        chosenElement = null;
        hasChosen = false;
    }
}
