// Stand-in for the Bukkit API's Server: what the Bukkit class and JavaPlugin hand on to the host.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;

public interface Server {

    PluginManager getPluginManager();

    ConsoleCommandSender getConsoleSender();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    World getWorld(String name);

    PluginCommand getPluginCommand(String name);
}
