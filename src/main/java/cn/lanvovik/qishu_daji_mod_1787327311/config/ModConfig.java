package cn.lanvovik.qishu_daji_mod_1787327311.config;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Mod Configuration
 * Stores white screen duration, colors, and other settings.
 */
public class ModConfig {

    // White screen settings
    public static float ritualRed = 0.9f;
    public static float ritualGreen = 0.95f;
    public static float ritualBlue = 1.0f;
    public static int whiteScreenDuration = 60;
    public static boolean enableWhiteScreen = true;

    public static void loadConfig() {
        // Stub - the field defaults are used
    }

    public static void saveConfig() {
        // Stub - nothing is saved
    }

    /**
     * Always empty, so no config screen is ever offered.
     */
    public static Optional<Screen> openConfigScreen() {
        return Optional.empty();
    }

    /**
     * Builds a new array on every call in red, green, blue order, so callers may change it without
     * touching the fields.
     */
    public static float[] getRitualColor() {
        return new float[]{ritualRed, ritualGreen, ritualBlue};
    }

    public static Screen openConfig() {
        return Minecraft.m_91087_().f_91080_;
    }
}
