// Stand-in for Minecraft's net.minecraft.client.Options: the HUD toggle and the registered key mappings.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public boolean f_92063_;
    /**
     * This is a growable list, but Minecraft's keyMappings is a fixed array.
     */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
