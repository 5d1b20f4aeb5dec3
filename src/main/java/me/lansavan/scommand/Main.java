/*
 * Sets the plug-in up on enable: it keeps itself in a static instance, writes the default config,
 * has FileManager set up the commands and players files, and builds a CustomCommand from each key
 * under Commands in FileManager.commandscfg. It then gives the scommand command its executor and
 * registers the CommandUsageEvent listener. commandHash and its commands view are public static
 * shared state, and onDisable empties the map.
 */
package me.lansavan.scommand;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import me.lansavan.scommand.commands.SCommand;
import me.lansavan.scommand.events.CommandUsageEvent;
import me.lansavan.scommand.managers.FileManager;
import me.lansavan.scommand.objects.CustomCommand;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private static Main instance;
    public static Map<String, CustomCommand> commandHash = new LinkedHashMap<>();
    /**
     * A live view of commandHash's values in insertion order, so it follows every put and clear on
     * the map without being reassigned.
     */
    public static Collection<CustomCommand> commands = commandHash.values();

    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        FileManager.createCommandsFile();
        FileManager.createPlayersFile();
        reloadCommands();
        getCommand("scommand").setExecutor(new SCommand());
        Bukkit.getPluginManager().registerEvents(new CommandUsageEvent(), this);
    }

    @Override
    public void onDisable() {
        deleteCommandsOnDisable();
    }

    public static void reloadCommands() {
        ConfigurationSection section = FileManager.commandscfg.getConfigurationSection("Commands");
        // Without a Commands section nothing is built and the loop is skipped.
        if (section == null) {
            return;
        }
        for (String name : section.getKeys(false)) {
            CustomCommand cmd = new CustomCommand(name);
            cmd.setUsage(section.getString(name + ".Usage"));
            cmd.setPermission(section.getString(name + ".Permission"));
            cmd.setMessage(section.getStringList(name + ".Message"));
            cmd.setCommands(section.getStringList(name + ".Commands"));
            cmd.setOnlyUseOnIsland(section.getBoolean(name + ".Only-On-Island"));
        }
    }

    public static void deleteCommandsOnDisable() {
        commandHash.clear();
    }
}
