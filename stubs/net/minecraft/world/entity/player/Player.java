// Stand-in for Minecraft's Player: a named living entity with abilities.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final String name;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public Abilities m_150110_() { return abilities; }
    public boolean m_7500_() { return abilities.f_35937_; }
    public abstract void m_213846_(Component message);
    /**
     * The display name is just the bare literal name here, while Minecraft's also carries team
     * formatting and a hover event.
     */
    @Override public Component m_5446_() { return Component.m_237113_(name); }
    @Override public String toString() { return name; }
}
