/*
 * Turns '&'-prefixed colour codes in chat text into Bukkit's colour character, so configured
 * messages show in colour.
 */
package me.lansavan.scommand.utils;

import org.bukkit.ChatColor;

public class ChatUtil {

    public static String format(String message) {
        return ChatColor.translateAlternateColorCodes((char)colorCodeChars[0], message);
    }

    private static void initColorCodeChars() {
        colorCodeChars = new int[1];
        colorCodeChars[0] = '&';
    }

    private static int[] colorCodeChars;

    static {
        ChatUtil.initColorCodeChars();
    }
}
