/*
 * These tests drive the SCommand plug-in end to end: before each test a StandInServer starts in a
 * new temporary folder, and after it the server stops. Console lines go through run, which clears
 * the captured output first, so each call returns only the text that its own lines printed. Each
 * test checks that text, the YAML files the plug-in keeps under plugins/SCommand (read back with
 * YamlConfiguration), or Main's static commandHash and commands. Because those fields are static,
 * the last test checks that stopping empties them and that starting again fills them once.
 */
package me.lansavan.scommand;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.lansavan.scommand.events.NewCommandCreatedEvent;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

// Each test starts the plug-in in the stand-in server, in a fresh server folder, and types console lines.
class SCommandTest {

    /**
     * The section sign starts a Minecraft colour code; the plug-in's refusals and reload reply
     * begin with this prefix, while the first-use and custom Message lines arrive without it.
     */
    private static final String PREFIX = "\u00A78[\u00A7bSCommand\u00A78] ";

    /**
     * JUnit makes a fresh directory for each test, so files such as players.yml never carry over
     * from one test to the next.
     */
    @TempDir
    File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        // Auto-flush and UTF-8 make every printed line, section signs included, readable at once
        // by output.toString(UTF_8).
        server = new StandInServer(folder, new PrintStream(output, true, UTF_8));
        server.start();
    }

    @AfterEach
    void stop() {
        // The disable test stops and then restarts the server itself, so a running server is still
        // there for this call.
        server.stop();
    }

    private File file(String name) {
        return new File(folder, "plugins/SCommand/" + name);
    }

    private static UUID uuid(String player) {
        // The UUID is built from "OfflinePlayer:" plus the name, so the same player always gets
        // the same key, which matches the keys the plug-in writes to players.yml.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(UTF_8));
    }

    private Object usage(String player, String usage) {
        // The file is read again on every call, so it shows what the plug-in last saved; the key
        // is "<uuid>.<usage>", and the result is a Boolean, or null when there is no entry.
        return YamlConfiguration.loadConfiguration(file("players.yml")).get(uuid(player) + "." + usage);
    }

    private void writeCommands(String command) throws IOException {
        // The entries must be indented two spaces to sit under Commands; the whole file is
        // replaced, and the plug-in sees the change only after "/scommand reload".
        Files.writeString(file("commands.yml").toPath(), "Commands:\n" + command);
    }

    private String run(String... lines) throws IOException {
        // Without this reset, text from earlier calls would be added to the returned string.
        output.reset();
        for (String line : lines) {
            server.console(line);
        }
        return output.toString(UTF_8);
    }

    @Test
    void enableSavesTheFilesAndLoadsTheExampleCommand() {
        assertTrue(file("config.yml").exists());
        assertTrue(file("players.yml").exists());
        YamlConfiguration commands = YamlConfiguration.loadConfiguration(file("commands.yml"));
        assertEquals("example", commands.getString("Commands.example.Usage"));
        assertEquals(List.of("give %player% diamond 1"), commands.getStringList("Commands.example.Commands"));
        assertEquals("none", commands.getString("Commands.example.Permission"));
        assertEquals("example", Main.commandHash.get("example").getUsage());
    }

    @Test
    void joinWritesUnusedEntriesAndResetsThemForAPlayerNewToTheServer() throws IOException {
        run("join Steve");
        assertEquals(false, usage("Steve", "example"));
        run("Steve /example");
        assertEquals(true, usage("Steve", "example"));
        run("join Steve");
        assertEquals(true, usage("Steve", "example"));
        // Deleting the player's data file makes the server treat Steve as new, so the next join
        // sets his entry back to false.
        Files.delete(new File(folder, "playerdata/" + uuid("Steve")).toPath());
        run("join Steve");
        assertEquals(false, usage("Steve", "example"));
    }

    @Test
    void firstUseSendsTheMessageRunsTheCommandsAndMarksItUsed() throws IOException {
        assertEquals("to Steve: \u00A7aYou used /example, Steve!\nconsole ran: give Steve diamond 1\n",
                run("join Steve", "Steve /example"));
        assertEquals(true, usage("Steve", "example"));
    }

    @Test
    void secondUseGetsAlreadyUsedAndRunsNothing() throws IOException {
        run("join Steve", "Steve /example");
        assertEquals("to Steve: " + PREFIX + "\u00A7cSteve, you have already used /example.\n", run("Steve /example"));
    }

    @Test
    void aCommandWithAPermissionServesOnlyPlayersWhoHaveIt() throws IOException {
        writeCommands("  vip:\n    Usage: vipkit\n    Permission: kits.vip\n"
                + "    Message: ['Hi %player_name%']\n    Commands: ['give %player% gold_ingot 5']\n");
        // The reload comes before the joins so that the joins write entries for vipkit; op gives
        // Bob the permission.
        run("/scommand reload", "op Bob", "join Alex", "join Bob");
        assertEquals("to Alex: " + PREFIX + "\u00A7cAlex, you do not have permission to use this command.\n", run("Alex /vipkit"));
        assertEquals(false, usage("Alex", "vipkit"));
        // The placeholder library fills %player_name%, and the plug-in fills %player% in the
        // console command.
        assertEquals("to Bob: Hi Bob\nconsole ran: give Bob gold_ingot 5\n", run("Bob /vipkit"));
    }

    @Test
    void anIslandCommandServesOnlyPlayersInTheIslandWorld() throws IOException {
        writeCommands("  isle:\n    Usage: islekit\n    Permission: none\n"
                + "    Only-On-Island: true\n    Message: ['Island!']\n    Commands: ['give %player% sapling 1']\n");
        // "island Bob" puts only Bob in the island world, so Alex is refused.
        run("/scommand reload", "join Alex", "join Bob", "island Bob");
        assertEquals("to Alex: " + PREFIX + "\u00A7cAlex, you can only use this command on your island.\n", run("Alex /islekit"));
        assertEquals(false, usage("Alex", "islekit"));
        assertEquals("to Bob: Island!\nconsole ran: give Bob sapling 1\n", run("Bob /islekit"));
    }

    @Test
    void aCommandThatIsNoCustomCommandPassesThrough() throws IOException {
        assertEquals("Steve ran: spawn here\n", run("join Steve", "Steve /spawn here"));
    }

    @Test
    void helpGoesToTheConsoleAndNotToAPlayerWithoutAdmin() throws IOException {
        assertEquals("to console: \u00A78\u00A7m----------\u00A7r \u00A7bSCommand \u00A78\u00A7m----------\n"
                + "to console: \u00A7b/scommand \u00A77- shows this help\n"
                + "to console: \u00A7b/scommand reload \u00A77- reloads commands.yml and players.yml\n", run("/scommand"));
        // A player without admin rights gets no output at all, not even a refusal.
        assertEquals("", run("join Steve", "Steve /scommand", "Steve /scommand reload"));
    }

    @Test
    void reloadReadsTheEditedCommandsFile() throws IOException {
        writeCommands("  gift:\n    Usage: gift\n    Permission: none\n"
                + "    Message: ['Here, %player%']\n    Commands: ['give %player% apple 2']\n");
        assertEquals("to Steve: " + PREFIX + "\u00A7aThe commands and players files were reloaded.\n",
                run("op Steve", "join Steve", "Steve /scommand reload"));
        // Only gift is left because the reload replaces the whole map instead of adding to it.
        assertEquals(List.of("gift"), new ArrayList<>(Main.commandHash.keySet()));
        assertEquals(List.of("give %player% apple 2"), Main.commandHash.get("gift").getCommands());
    }

    @Test
    void otherPluginsHearEachCreatedCommand() throws IOException {
        List<String> heard = new ArrayList<>();
        // The listener is added after startup, so it hears only the reload, which fires one event
        // for each command in the file.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onCreate(NewCommandCreatedEvent event) {
                heard.add(event.getCmd().getName());
            }
        }, Main.getInstance());
        run("/scommand reload");
        assertEquals(List.of("example"), heard);
    }

    @Test
    void disableDropsTheCommandsAndARestartLoadsThemOnce() throws Exception {
        server.stop();
        assertTrue(Main.commands.isEmpty());
        // Restarting in the same folder keeps the files, so the single command is loaded once and
        // not twice.
        start();
        assertEquals(1, Main.commands.size());
    }
}
