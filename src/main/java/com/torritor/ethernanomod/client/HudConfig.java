package com.torritor.ethernanomod.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

/**
 * Persists custom HUD element positions to {@code config/torritor_hud.json}.
 *
 * Coordinate convention
 * ─────────────────────
 * Values are <em>signed offsets</em> from a reference edge:
 *   - <b>enBar / spellBar Y</b>: negative → go upward from the BOTTOM edge.
 *   - <b>X values</b>: the Torritor bar X is measured from the left edge (positive = right).
 *     The spell bar X is measured from the center (negative = left of center).
 */
public class HudConfig {

    // ── Position fields ──────────────────────────────────────────────────────
    // Default: EN bar above hotbar, centered spell bar
    public static int  enBarX      =  10;   // px from left edge
    /**
     * enBarY is added to the screen height while enBarFromBottom is true, so -40 on a 240 px tall
     * screen puts the bar's top at y = 200.
     */
    public static int  enBarY      = -40;   // px from bottom  (negative = up)
    public static int  spellBarX   =   0;   // px offset from horizontal center
    public static int  spellBarY   = -34;   // px from bottom  (negative = up)

    /** When {@code true} enBarY is treated as an offset from the bottom edge. */
    public static boolean enBarFromBottom   = true;
    /** When {@code true} spellBarY is treated as an offset from the bottom edge. */
    public static boolean spellBarFromBottom = true;

    // ── Persistence ──────────────────────────────────────────────────────────
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Stays null until init() runs. Until then load() and save() both return without touching the
     * file.
     */
    private static Path configPath;

    /**
     * Points at the config file and loads any saved positions.
     */
    public static void init() {
        configPath = Minecraft.m_91087_().f_91069_
                              .toPath()
                              .resolve("config")
                              .resolve("torritor_hud.json");
        // Loading runs only after the path is set, because load() does nothing while the path is
        // null.
        load();
    }

    /** Reads the JSON file; silently no-ops if it does not exist or is malformed. */
    public static void load() {
        if (configPath == null || !Files.exists(configPath)) return;
        try (Reader r = Files.newBufferedReader(configPath)) {
            // A file that holds a bare JSON null gives null here rather than an exception, hence
            // the check below.
            JsonObject obj = GSON.fromJson(r, JsonObject.class);
            if (obj == null) return;
            // Each key is optional, and a missing key keeps the current value. A non-numeric value
            // throws into the catch, and fields read before it stay applied.
            if (obj.has("enBarX"))    enBarX    = obj.get("enBarX").getAsInt();
            if (obj.has("enBarY"))    enBarY    = obj.get("enBarY").getAsInt();
            if (obj.has("spellBarX")) spellBarX  = obj.get("spellBarX").getAsInt();
            if (obj.has("spellBarY")) spellBarY  = obj.get("spellBarY").getAsInt();
        } catch (Exception ignored) {}
    }

    /** Writes current positions to the JSON file. */
    public static void save() {
        if (configPath == null) return;
        try {
            // Creates the config folder on first save so the write does not fail on a missing
            // parent.
            Files.createDirectories(configPath.getParent());
            JsonObject obj = new JsonObject();
            obj.addProperty("enBarX",    enBarX);
            obj.addProperty("enBarY",    enBarY);
            obj.addProperty("spellBarX", spellBarX);
            obj.addProperty("spellBarY", spellBarY);
            // Only the four offsets are written. The FromBottom flags keep their in-code values.
            Files.writeString(configPath, GSON.toJson(obj));
        } catch (Exception ignored) {}
    }

    // ── Resolved absolute coordinates ────────────────────────────────────────

    /** Absolute X of the EN bar's left edge. */
    public static int resolvedEnBarX(int screenW) {
        // screenW is not used, because this offset is absolute from the left edge.
        return enBarX; // always from left edge
    }

    /** Absolute Y of the EN bar's top edge. */
    public static int resolvedEnBarY(int screenH) {
        return enBarFromBottom ? screenH + enBarY : enBarY;
    }

    /** Absolute X of the spell bar's left edge. */
    public static int resolvedSpellBarX(int screenW, int totalWidth) {
        // Centres the strip and then shifts it. For example, screenW 320 and totalWidth 142 give
        // 89 + spellBarX.
        return (screenW - totalWidth) / 2 + spellBarX;
    }

    /** Absolute Y of the spell bar's top edge. */
    public static int resolvedSpellBarY(int screenH) {
        return spellBarFromBottom ? screenH + spellBarY : spellBarY;
    }
}
