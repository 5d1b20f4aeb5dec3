// Stand-in for ASkyBlock's ASkyBlockAPI: the island world is the server's world named ASkyBlock.
package com.wasteofplastic.askyblock;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class ASkyBlockAPI {

    private static final ASkyBlockAPI instance = new ASkyBlockAPI();

    public static ASkyBlockAPI getInstance() {
        return instance;
    }

    public World getIslandWorld() {
        return Bukkit.getWorld("ASkyBlock");
    }
}
