/*
 * Adds a server command whose "1" and "2" branches play a mod sound and send a matching
 * announcement, and whose "stop" branch halts those sounds for players. onRegisterCommands hands
 * the tree from createGocCommand to the dispatcher, and each branch calls playGocSound or
 * stopAllSounds. The choice between the two sounds and the two messages follows the same version
 * test.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.commands;

import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModSounds;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * GOC Command Handler
 * Handles /goc command for playing and stopping GOC alert sounds.
 */
@Mod.EventBusSubscriber(modid = "qishu_daji_mod_1787327311", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GocCommands {

    // GOC Alert Messages
    public static final String GOC_1_MESSAGE = "Attention, all personnel. This is GOC Field Unit Delta-7, now entering the facility. " +
            "We are conducting a standard inspection and anomaly assessment operation. " +
            "All personnel, please remain at your current positions and await further instructions. " +
            "Do not interfere with GOC operations. Cooperation is required. " +
            "This is a routine entry. I repeat, this is a routine entry.";

    /**
     * playGocSound picks this text for any version other than 1, not only for 2.
     */
    public static final String GOC_2_MESSAGE = "Attention, all personnel. This is GOC Task Force Chimera, now entering the facility—Level 2 Thaumaturgical Strike Protocol activated. " +
            "All anomalous entities are to be neutralized immediately. Non-combat personnel, evacuate to designated safe zones now. " +
            "We are authorized to use full lethal force. This is not a drill. I repeat—this is not a drill. " +
            "All units, code Black, engage at will.";

    /**
     * The class is subscribed to the Forge event bus, so this runs whenever a
     * RegisterCommandsEvent is posted.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(createGocCommand());
    }

    /**
     * Branches "1" and "2" pass a fixed version number to playGocSound. The "stop" branch takes no
     * argument and goes to stopAllSounds.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> createGocCommand() {
        return Commands.m_82127_("goc")
                .then(Commands.m_82127_("1")
                        .executes(ctx -> playGocSound(ctx.getSource(), 1)))
                .then(Commands.m_82127_("2")
                        .executes(ctx -> playGocSound(ctx.getSource(), 2)))
                .then(Commands.m_82127_("stop")
                        .executes(ctx -> stopAllSounds(ctx.getSource())));
    }

    /**
     * Returns 1 in every case, even when nothing is played.
     */
    private static int playGocSound(CommandSourceStack source, int version) {
        // A source whose m_81373_ result is not a ServerPlayer falls through silently: no sound,
        // no message and no error.
        if (source.m_81373_() instanceof ServerPlayer player) {
            ServerLevel level = player.m_284548_();
            // version 1 gives GOC, and every other value gives GOC2.
            SoundEvent sound = (version == 1) ? ModSounds.GOC.get() : ModSounds.GOC2.get();

            // The message is sent only when a sound was found, so a null sound also suppresses the
            // announcement.
            if (sound != null) {
                // Playback uses SoundSource.RECORDS, the same category that the stop packets in
                // stopAllSounds target.
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        sound, SoundSource.RECORDS, 1.0f, 1.0f);

                // Send C.A.S.S.I.E message
                String message = (version == 1) ? GOC_1_MESSAGE : GOC_2_MESSAGE;
                sendCASSIEMessage(player, message);
            }
        }
        return 1;
    }

    /**
     * Also returns 1 when the source is not a ServerPlayer.
     */
    private static int stopAllSounds(CommandSourceStack source) {
        if (source.m_81373_() instanceof ServerPlayer player) {
            ServerLevel level = player.m_284548_();

            ResourceLocation gocId = new ResourceLocation("qishu_daji_mod_1787327311", "goc");
            ResourceLocation goc2Id = new ResourceLocation("qishu_daji_mod_1787327311", "goc2");
            // "qishu" is stopped here as well, though this class never plays it.
            ResourceLocation qishuId = new ResourceLocation("qishu_daji_mod_1787327311", "qishu");

            // Every ServerPlayer returned by level.m_6907_() gets three stop packets, one per id,
            // so the caller's sound ends for others too.
            for (ServerPlayer p : level.m_6907_()) {
                p.f_8906_.m_9829_(new ClientboundStopSoundPacket(gocId, SoundSource.RECORDS));
                p.f_8906_.m_9829_(new ClientboundStopSoundPacket(goc2Id, SoundSource.RECORDS));
                p.f_8906_.m_9829_(new ClientboundStopSoundPacket(qishuId, SoundSource.RECORDS));
            }
        }
        return 1;
    }

    /**
     * Sends two messages in order: the first built from an empty string, then the text prefixed
     * with "[C.A.S.S.I.E] ".
     */
    public static void sendCASSIEMessage(ServerPlayer player, String message) {
        player.m_213846_(Component.m_237113_(""));
        player.m_213846_(Component.m_237113_("[C.A.S.S.I.E] " + message));
    }
}
