/*
 * Supplies no configuration screen: its single method always returns an empty Optional.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.config;

import java.util.Optional;

import net.minecraft.client.gui.screens.Screen;

/**
 * Config Screen Helper
 */
public class ModConfigScreen {

    public static Optional<Screen> openConfigScreen() {
        return Optional.empty();
    }
}
