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

    private static final String PREFIX = "\u00A78[\u00A7bSCommand\u00A78] ";

    @TempDir
    File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(folder, new PrintStream(output, true, UTF_8));
        server.start();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private File file(String name) {
        return new File(folder, "plugins/SCommand/" + name);
    }

    private String run(String... lines) throws IOException {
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
    void helpGoesToTheConsoleAndNotToAPlayerWithoutAdmin() throws IOException {
        assertEquals("to console: \u00A78\u00A7m----------\u00A7r \u00A7bSCommand \u00A78\u00A7m----------\n"
                + "to console: \u00A7b/scommand \u00A77- shows this help\n"
                + "to console: \u00A7b/scommand reload \u00A77- reloads commands.yml and players.yml\n", run("/scommand"));
        assertEquals("", run("join Steve", "Steve /scommand", "Steve /scommand reload"));
    }

    @Test
    void reloadReadsTheEditedCommandsFile() throws IOException {
        Files.writeString(file("commands.yml").toPath(), "Commands:\n  gift:\n    Usage: gift\n    Permission: none\n"
                + "    Message: ['Here, %player%']\n    Commands: ['give %player% apple 2']\n");
        assertEquals("to Steve: " + PREFIX + "\u00A7aThe commands and players files were reloaded.\n",
                run("op Steve", "join Steve", "Steve /scommand reload"));
        assertEquals(List.of("gift"), new ArrayList<>(Main.commandHash.keySet()));
        assertEquals(List.of("give %player% apple 2"), Main.commandHash.get("gift").getCommands());
    }

    @Test
    void otherPluginsHearEachCreatedCommand() throws IOException {
        List<String> heard = new ArrayList<>();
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
        start();
        assertEquals(1, Main.commands.size());
    }
}
