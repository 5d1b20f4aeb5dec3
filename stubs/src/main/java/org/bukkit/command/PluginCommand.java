// Stand-in for the Bukkit API's PluginCommand: a command from plugin.yml, run by the executor the plug-in sets.
package org.bukkit.command;

public class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // With no executor this gives false; Bukkit's PluginCommand falls back to its owning
        // plug-in.
        return executor != null && executor.onCommand(sender, this, commandLabel, args);
    }
}
