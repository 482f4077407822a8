// Stand-in for Minecraft's LivingEntity (and a plain mob): 20 health, dies at 0 with a death event.
package net.minecraft.world.entity;

import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health = 20;

    public LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}

    public float getHealth() { return health; }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_()) return false;
        health = Math.max(0, health - amount);
        if (health == 0) {
            String msgId = source.type().msgId();
            String message = String.format(Language.getOrDefault("death.attack." + msgId), m_5446_().getString());
            m_9236_().record("death " + this + " [" + msgId + "] " + message);
            // Non-players are removed at once here; Minecraft removes a dead mob only after its
            // 20-tick death animation.
            if (!(this instanceof Player)) m_142687_(RemovalReason.KILLED);
        }
        return true;
    }
}
