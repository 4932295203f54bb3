/*
 * Client-side static state of a transformation flag and its element name. The name starts as
 * "FIRE", and set replaces it together with the flag.
 */
package com.torritor.ethernanomod.client;

public class ClientTransformData {

    private static boolean transformed = false;
    private static String element = "FIRE";

    public static boolean isTransformed() { return transformed; }
    public static String getElement() { return element; }

    public static void set(boolean active, String elem) {
        transformed = active;
        element = elem;
    }
}
