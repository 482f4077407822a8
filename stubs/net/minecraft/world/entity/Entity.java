// Stand-in for Minecraft's Entity: position, rotation, synced data, save/load and removal; no physics.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;
    private final int id = nextId++;
    private final EntityType<?> type;
    private final Level level;
    public final RandomSource f_19796_ = RandomSource.create();
    public int f_19797_;
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public void m_8119_() {}
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_7337_(Entity other) { return false; }
    public boolean m_6783_(double distSqr) { return distSqr < 64 * 64; }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public Level m_9236_() { return level; }
    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float getYRot() { return yRot; }
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }
    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public Component m_5446_() { return Component.m_237113_(type.toString()); }

    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_6027_(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public boolean m_6084_() { return removalReason == null; }
    public boolean isRemoved() { return removalReason != null; }
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) level.record("removed " + this + " (" + reason + ")");
        removalReason = reason;
    }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    /** Saves position, rotation and the entity's own data. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Writes X, Y, Z and YRot as separate doubles and leaves out the pitch; Minecraft stores
        // Pos and Rotation list tags along with motion, UUID and more.
        tag.putDouble("X", x); tag.putDouble("Y", y); tag.putDouble("Z", z); tag.putDouble("YRot", yRot);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        // Pitch always comes back as 0 here because it is not saved.
        m_7678_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), (float) tag.getDouble("YRot"), 0);
        m_7378_(tag);
    }

    @Override public String toString() { return type + "#" + id; }

    /**
     * Only two reasons exist here; Minecraft's enum also has unloading and dimension-change
     * reasons.
     */
    public enum RemovalReason { KILLED, DISCARDED }
}
