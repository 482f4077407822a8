/*
 * Holds client-side ritual state in static fields and draws nothing. onRitualStart records the
 * starter name and a start tick, the progress and completion calls update progress, and each
 * end-phase client tick clears the active flag once RitualEntity.ATTACK_END ticks have passed
 * since the start. Every path sets needsDraw, but nothing shown reads it, and the overlay handler
 * is empty.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.client;

import cn.lanvovik.qishu_daji_mod_1787327311.entity.RitualEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 仪式客户端效果：只维护仪式状态，不绘制任何 HUD。
 */
@Mod.EventBusSubscriber(modid = "qishu_daji_mod_1787327311", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class RitualClientEffects {

    private static String  ritualStarterName = "";
    /**
     * Stays -1 until the first onRitualStart; a second start overwrites both this and the starter
     * name.
     */
    private static int     ritualStartTick   = -1;
    private static int     clientProgress    = 0;
    private static boolean ritualActive      = false;
    private static boolean needsDraw         = false;

    // ── 状态通知入口 ───────────────────────────────────────────────────────────

    public static void onRitualStart(String starterName) {
        ritualStarterName = starterName;
        Minecraft mc = Minecraft.m_91087_();
        // With no client level the start tick becomes 0, so the first active tick counts the whole
        // game time as elapsed and ends the ritual at once if that time already reaches
        // ATTACK_END.
        ritualStartTick   = (int)(mc.f_91073_ != null ? mc.f_91073_.m_46467_() : 0L);
        ritualActive      = true;
        needsDraw         = true;
    }

    public static void onRitualProgress(int progress) {
        clientProgress = progress;
        // Reactivates without touching the start tick, so if ATTACK_END ticks have already passed
        // since the start, the next end-phase tick switches it off again.
        ritualActive   = true;
        needsDraw      = true;
    }

    public static void onRitualComplete() {
        ritualActive   = false;
        clientProgress = RitualEntity.ATTACK_END;
        needsDraw      = true;
    }

    /** 仅置位渲染标志（无任何视觉）。 */
    public static void triggerFlash() {
        needsDraw = true;
    }

    // ── Tick：仅维护状态 ──────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!ritualActive) return;
        needsDraw = true;
        ClientLevel cl = Minecraft.m_91087_().f_91073_;
        if (cl != null) {
            long tick = cl.m_46467_();
            long dur  = tick - ritualStartTick;
            if (dur >= RitualEntity.ATTACK_END) ritualActive = false;
        }
    }

    // ── 覆盖层：空渲染 ─────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // intentionally empty
    }
}
