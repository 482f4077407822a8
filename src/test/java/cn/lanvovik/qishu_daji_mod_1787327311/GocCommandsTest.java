/*
 * Runs the goc commands through the dispatcher in TestWorld.BOOT and checks what each subcommand
 * plays, prints and sends. goc 1 and goc 2 log a sound at the player's position and add chat
 * lines, while goc stop sends stop packets to every player. A null source leaves the level
 * untouched, and an unknown or bare goc throws.
 */
package cn.lanvovik.qishu_daji_mod_1787327311;

import static org.junit.jupiter.api.Assertions.*;

import cn.lanvovik.qishu_daji_mod_1787327311.commands.GocCommands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class GocCommandsTest {

    private final TestWorld w = new TestWorld();

    /**
     * Returns the command's result, and parse failures surface as CommandSyntaxException; passing
     * null as the player gives a source with no player.
     */
    private int run(String command, ServerPlayer player) throws CommandSyntaxException {
        return TestWorld.BOOT.commands().execute(command, new CommandSourceStack(player));
    }

    @Test
    void gocPlaysItsAnnouncementWithTheCassieMessage() throws CommandSyntaxException {
        assertEquals(1, run("goc 1", w.dev));
        assertTrue(w.logged("sound qishu_daji_mod_1787327311:goc RECORDS volume 1.0 at 0.0 64.0 0.0"));
        // goc 1 adds two lines, an empty one and then the prefixed message, which is why the
        // message from goc 2 lands at index 3.
        assertEquals(List.of("", "[C.A.S.S.I.E] " + GocCommands.GOC_1_MESSAGE), w.dev.chat.stream().map(Component::getString).toList());
        run("goc 2", w.dev);
        assertTrue(w.logged("sound qishu_daji_mod_1787327311:goc2 RECORDS"));
        assertEquals("[C.A.S.S.I.E] " + GocCommands.GOC_2_MESSAGE, w.dev.chat.get(3).getString());
    }

    @Test
    void gocStopSendsThreeStopPacketsToEveryPlayer() throws CommandSyntaxException {
        // Alex stands 500 blocks away, so the stop must reach players regardless of distance.
        ServerPlayer other = w.player("Alex", 500, 64, 0);
        run("goc stop", w.dev);
        // Both players receive exactly three stop packets, in the order goc, goc2, qishu.
        for (ServerPlayer p : List.of(w.dev, other))
            assertEquals(List.of("goc", "goc2", "qishu"), p.f_8906_.sent.stream()
                    .map(s -> ((ClientboundStopSoundPacket) s).name().getPath()).toList());
    }

    @Test
    void consoleSourceDoesNothing() throws CommandSyntaxException {
        run("goc 1", null);
        run("goc stop", null);
        assertTrue(w.level.events.isEmpty());
    }

    @Test
    void unknownOrIncompleteGocIsRefused() {
        assertThrows(CommandSyntaxException.class, () -> run("goc 3", w.dev));
        assertThrows(CommandSyntaxException.class, () -> run("goc", w.dev));
    }
}
