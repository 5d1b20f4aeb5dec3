// Stand-in for the Bukkit API's PluginManager: hands events to the listeners registered for them.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {

    void callEvent(Event event);

    void registerEvents(Listener listener, Plugin plugin);
}
