// Stand-in for Minecraft's DamageSource (the damage type a hit carries).
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;

public class DamageSource {
    private final Holder<DamageType> type;
    public DamageSource(Holder<DamageType> type) { this.type = type; }
    public DamageType type() { return type.m_203334_(); }
}
