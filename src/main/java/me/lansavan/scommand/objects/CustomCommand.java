/*
 * Holds one named custom command: chat message lines, console commands, usage text, an optional
 * permission and an island-only flag. Constructing an instance puts it in Main.commandHash under
 * its name and fires a NewCommandCreatedEvent. sendMessage formats each message line for a player,
 * and executeCommands puts the player's name into each command and dispatches it as the console.
 * Three substitution patterns are decoded once in the static initializer, which needs intConstants
 * to be filled before stringConstants.
 */
package me.lansavan.scommand.objects;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.lansavan.scommand.Main;
import me.lansavan.scommand.events.NewCommandCreatedEvent;
import me.lansavan.scommand.utils.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CustomCommand {

    private List<String> commands;
    private String usage;
    private boolean onlyUseOnIsland;

    private String permission = null;

    public String getPermission() {
        return permission;
    }

    /**
     * setName later changes only this field, not the key this instance was put under in
     * commandHash.
     */
    public CustomCommand(String name) {
        this.name = name;
        Main.commandHash.put(this.name, this);
        Bukkit.getPluginManager().callEvent(new NewCommandCreatedEvent(this));
    }

    public void setPermission(String perm) {
        this.permission = perm;
    }

    private String name;
    private List<String> message;

    /**
     * Removes the first equal entry, and only when a message list has been set.
     */
    public void removeMessage(String message1) {
        if(isNotNull(message) && isNonZero(message.contains(message1) ? 1 : 0)) {
            message.remove(message1);
        }
    }

    /**
     * Does nothing while message is null, so setMessage must be called first for additions to be
     * kept.
     */
    public void addMessage(String message1) {
        if(isNotNull(message)) {
            message.add(message1);
        }
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decryptString(String encryptedString, String keyString) {
        try {
            // If UTF-8 were unsupported, the stack trace is printed and the undecoded input is
            // XORed instead.
            encryptedString = new String(Base64.getDecoder().decode(encryptedString.getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
        }
        StringBuilder decryptedString = new StringBuilder();
        char[] keyArray = keyString.toCharArray();
        // The key index wraps with modulo, so with a 5-character key the 6th input character
        // reuses the key's first character.
        int keyIndex = intConstants[0];
        char[] encryptedArray = encryptedString.toCharArray();
        int length = encryptedArray.length;
        int i = intConstants[0];
        while (isLessThan(i, length)) {
            char currentChar = encryptedArray[i];
            decryptedString.append((char) (currentChar ^ keyArray[keyIndex % keyArray.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(decryptedString);
    }

    private static boolean isLessThan(int value1, int value2) {
        return value1 < value2;
    }

    public boolean isOnlyUseOnIsland() {
        return onlyUseOnIsland;
    }

    public List<String> getCommands() {
        return commands;
    }

    public void sendMessage(Player player) {
        if (isNotNull(message)) {
            // Each line is colour-formatted, then the second and third decoded patterns are
            // replaced as regular expressions by the player's name and the usage text, then
            // PlaceholderAPI resolves its placeholders before sending.
            for(Iterator<String> listno = message.iterator();
                    isNonZero(listno.hasNext() ? 1 : 0); ) {
                String s = listno.next();
                String correctMessage = ChatUtil.format(s);
                correctMessage = correctMessage.replaceAll(stringConstants[intConstants[1]], player.getName());
                correctMessage = correctMessage.replaceAll(stringConstants[intConstants[2]], getUsage());
                correctMessage = PlaceholderAPI.setPlaceholders(player, correctMessage);
                player.sendMessage(correctMessage);
            }
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMessage(List<String> message) {
        this.message = message;
    }

    public String getUsage() {
        return usage;
    }

    public void executeCommands(Player player) {
        if (isNotNull(commands)) {
            // Substituted copies go into a new list, so the stored command templates keep their
            // pattern for the next player.
            List<String> cmds = new ArrayList<>();
            for(Iterator<String> temp2 = commands.iterator();
                    isNonZero(temp2.hasNext() ? 1 : 0); ) {
                String temp = temp2.next();
                cmds.add(temp.replaceAll(stringConstants[intConstants[0]], player.getName()));
            }
            // Now execute them as console
            for(Iterator<String> temp = cmds.iterator();
                    isNonZero(temp.hasNext() ? 1 : 0);
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), temp.next()));
        }
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public List<String> getMessage() {
        return message;
    }

    public void setCommands(List<String> commands) {
        this.commands = commands;
    }

    public void setOnlyUseOnIsland(boolean onlyUseOnIsland) {
        this.onlyUseOnIsland = onlyUseOnIsland;
    }

    /**
     * Index 0 is used by executeCommands and indexes 1 and 2 by sendMessage; array slots are
     * looked up through intConstants.
     */
    private static void initStringConstants() {
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[0]] = decryptString("fQMKAzU9AUM=", "XsfbL");
        stringConstants[intConstants[1]] = decryptString("UTIVKQ4RMFw=", "tByHw");
        stringConstants[intConstants[2]] = decryptString("TDYCHy4IOwlX", "iUmrC");
    }

    public String getName() {
        return name;
    }

    /**
     * Index table filled once in the static initializer and read by the decoder and the pattern
     * lookups.
     */
    private static int[] intConstants;
    private static String[] stringConstants;

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
    }

    static {
        // String decoding reads intConstants, which would still be null if this ran second.
        initIntConstants();
        initStringConstants();
    }

}
