/*
 * Client-side static store of the current and maximum mana, both starting at 1000. The setters
 * store values as given, with no clamping.
 */
package com.torritor.ethernanomod.client;

public class ClientTorritorData {

    private static int torritor = 1000;
    private static int maxTorritor = 1000;

    public static int getTorritor() {
        return torritor;
    }

    public static int getMaxTorritor() {
        return maxTorritor;
    }

    public static void setTorritor(int value) {
        torritor = value;
    }

    public static void setMaxTorritor(int value) {
        maxTorritor = value;
    }
}
