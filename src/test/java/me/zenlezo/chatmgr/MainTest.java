/*
 * Runs the ChatMGR plug-in end to end through the Server class from the stubs folder. That class
 * loads the main class named in plugin.yml, enables it, and then plays console lines of the forms
 * "op name", "perm name node", "name: text" or a bare console command. Each message sent to a
 * player or the console is added to out as "[recipient] text", so the tests compare exact strings,
 * colour codes included. Each test gets a fresh server in a new temporary folder with alice opped,
 * and run clears out first so it returns only the messages from its own lines.
 */
package me.zenlezo.chatmgr;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
    @TempDir
    File folder;
    /**
     * Holds every message in send order, including the enable message printed while the server is
     * built in start.
     */
    final List<String> out = new ArrayList<>();
    Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, out::add);
        // Players exist only once a line names them, so bob and carol are absent until a test
        // mentions them.
        server.line("op alice");
    }

    /** Plays console lines; returns the messages they print. */
    String run(String... lines) {
        out.clear();
        for (String line : lines) {
            server.line(line);
        }
        return String.join("\n", out);
    }

    @Test
    void enableAndDisable() throws Exception {
        // No run has cleared out yet, and "op" prints nothing, so out still holds just the enable
        // message.
        assertEquals(List.of("[console] §9ChatMGR>§a Has been activated!"), out);
        assertEquals("[console] §9ChatMGR>§c Has been deactivated!", run("stop"));
        assertTrue(new File(folder, "plugins/ChatMGR/config.yml").exists());
        List<String> logged = new ArrayList<>();
        // ArrayList.add always returns true, so the filter records each message and still lets it
        // through to the log.
        Logger.getLogger("ChatMGR").setFilter(record -> logged.add(record.getMessage()));
        // A second server in the same folder enables a new plug-in instance, and exactly one log
        // record is expected from that enable.
        new Server(folder, out::add);
        assertEquals(List.of("Plugin created by SampleAuthor"), logged);
    }

    @Test
    void unknownSubCommandLedByTheConfiguredPrefix() throws Exception {
        String error = "Oops! sub-command error! /chat [clear/pclear/toggle/dev]";
        assertEquals("[alice] §8[§bChatMGR§8]" + error, run("alice: /chat foo"));
        // Replaces the file with a single-key map, so the next error line must lead with the new
        // prefix, with &a shown as §a.
        Files.writeString(folder.toPath().resolve("plugins/ChatMGR/config.yml"), "prefix: '&aNew'");
        Configuration.load(Main.getInstance());
        assertEquals("[alice] §aNew" + error, run("alice: /chat foo"));
    }

    @Test
    void usage() {
        assertEquals("[alice] §8[§bChatMGR§8] §4Incorrect usage!\n"
                + "[alice] §8[§bChatMGR§8] §4Correct usage: /chat [toggle/clear/pclear,dev]", run("alice: /chat"));
    }

    @Test
    void nonStaffGetsStaffOnlyAndUsage() {
        // The unprefixed second line is the plugin.yml usage, which Command.execute sends when the
        // executor returns false.
        assertEquals("[bob] §5§lSampleServer§a§l>§c§l> §cThis is a staff-only command!\n"
                + "[bob] /chat [toggle/clear/pclear/dev]", run("bob: /chat toggle"));
    }

    @Test
    void consoleGetsNoReply() {
        // With no "name:" lead the line goes to the console sender.
        assertEquals("", run("chat dev"));
    }

    @Test
    void devToSenderOnly() {
        assertEquals("[alice] §9ChatManager§a is developed by ExampleDev_\n"
                + "[alice] §9Dev's Twitter:§a https://twitter.com/ExampleDev", run("alice: /chat dev"));
    }

    @Test
    void lockSilencesPlayersWithoutBypassUntilUnlocked() {
        // This line creates bob before the lock, so he is there to receive its output.
        run("bob: hi");
        assertTrue(run("alice: /chat toggle").contains("[console] §8[§bChatMGR§8] §aalice§e has §c§l§oLOCKED"));
        // out now holds only this toggle's messages, so this asserts that bob got 120 empty lines.
        assertEquals(120, Collections.frequency(out, "[bob] "));
        assertEquals("[bob] §8[§bChatMGR§8]§cOnly staff may talk while chat is locked!", run("bob: hi"));
        // The op still talks, and the broadcast reaches players in the order they first appeared,
        // then the console.
        assertEquals("[alice] <alice> on\n[bob] <alice> on\n[console] <alice> on", run("alice: on"));
        assertTrue(run("alice: /chat toggle").contains("[bob] §8[§bChatMGR§8] §aalice§e has §a§l§oUNLOCKED"));
        assertEquals("[alice] <bob> hi\n[bob] <bob> hi\n[console] <bob> hi", run("bob: hi"));
    }

    @Test
    void clearReachesEveryone() {
        // bob must exist before the clear or he would receive nothing.
        assertTrue(run("bob: hi", "alice: /chat clear").contains("[bob] §8[§bChatMGR§8] §6alice§e has cleared the chat!"));
        assertEquals(120, Collections.frequency(out, "[bob] "));
    }

    @Test
    void pclearReachesTheSenderOnly() {
        assertTrue(run("alice: /chat pclear").contains("[alice] §8[§bChatMGR§8] §eYou have cleared your chat!"));
        assertEquals(120, Collections.frequency(out, "[alice] "));
        // bob is never named in this test, so this check shows that the console gets none of the
        // lines.
        assertTrue(out.stream().allMatch(line -> line.startsWith("[alice] ")));
    }

    @Test
    void chatPermissionAloneIsRefusedEachSubCommand() {
        String refused = "[carol] §8[§bChatMGR§8]You do not have permission to use this command.";
        // carol holds only the chatmgr.chat node and is not op.
        assertEquals(refused + "\n" + refused + "\n" + refused,
                run("perm carol chatmgr.chat", "carol: /chat toggle", "carol: /chat clear", "carol: /chat pclear"));
    }

    @Test
    void publicCallsGiveThePluginAndRegisterAnExecutor() {
        assertSame(Main.getInstance(), Main.getPlugin());
        // Replaces the executor of "chat", so bob, who is not staff, gets the new handler's reply
        // and no refusal.
        Main.getInstance().registerComand((sender, cmd, label, args) -> {
            sender.sendMessage("handed " + label);
            return true;
        }, "chat");
        assertEquals("[bob] handed chat", run("bob: /chat"));
    }
}
