// Stand-in for the Bukkit API's ConfigurationSection: only the members SCommand calls on one.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    String getString(String path);

    boolean getBoolean(String path);

    List<String> getStringList(String path);
}
