/*
 * Keeps two YAML files in the plugin data folder: a commands file, seeded with one default entry
 * when missing, and a players file, created empty. File names and the default entry's keys and
 * values come from a string table that the static initializer decodes at class load, indexed
 * through an int table whose entries equal their indices. createCommandsFile and createPlayersFile
 * must run first, because they set the File fields that the reload and save methods check; if a
 * file is unset or absent those methods silently do nothing. Loaded configurations sit in public
 * static fields, and command changes reach Main.reloadCommands.
 */
package me.lansavan.scommand.managers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lansavan.scommand.Main;
import me.lansavan.scommand.utils.ChatUtil;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager {

    private static int[] intConstants;
    private static String[] stringConstants;

    public static File commandsfile;
    public static FileConfiguration commandscfg;
    public static File playersfile;
    public static FileConfiguration playerscfg;

    static {
        // The int table must be filled first, because the string table is indexed through it and
        // the decrypt helpers read their cipher mode and key length from it.
        initIntConstants();
        initStringConstants();
    }

    public static void createCommandsFile() {
        FileManager.commandsfile = new File(Main.getInstance().getDataFolder(), stringConstants[intConstants[1]]);
        if (!FileManager.commandsfile.exists()) {
            try {
                commandsfile.createNewFile();
                commandscfg = YamlConfiguration.loadConfiguration(FileManager.commandsfile);
                ArrayList<String> message = new ArrayList<>();
                message.add(ChatUtil.format(stringConstants[intConstants[2]]));
                ArrayList<String> commands = new ArrayList<>();
                commands.add(stringConstants[intConstants[3]]);
                commandscfg.set(stringConstants[intConstants[4]], message);
                commandscfg.set(stringConstants[intConstants[5]], commands);
                commandscfg.set(stringConstants[intConstants[6]], stringConstants[intConstants[7]]);
                // intConstants[0] is 0, so this stores the boolean false.
                commandscfg.set(stringConstants[intConstants[8]], intConstants[0] != 0);
                commandscfg.set(stringConstants[intConstants[9]], stringConstants[intConstants[10]]);
                // Saving succeeds here because the file was just created, so the existence check
                // in saveCommands passes; the new defaults then go to Main.reloadCommands.
                saveCommands();
                Main.reloadCommands();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs on both paths, so an existing file is loaded and a freshly seeded one is read back
        // from disk.
        commandscfg = YamlConfiguration.loadConfiguration(commandsfile);
    }

    public static void createPlayersFile() {
        // The players file name is string table entry 0; unlike the commands file, this file gets
        // no default content.
        FileManager.playersfile = new File(Main.getInstance().getDataFolder(), stringConstants[intConstants[0]]);
        if (!playersfile.exists()) {
            try {
                playersfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        playerscfg = YamlConfiguration.loadConfiguration(playersfile);
    }

    public static void reloadCommands() {
        // The ternary and isNonZero together just test commandsfile.exists(); a missing file skips
        // the reload without any message.
        if (isNotNull(FileManager.commandsfile) && isNonZero(FileManager.commandsfile.exists() ? 1 : 0)) {
            commandscfg = YamlConfiguration.loadConfiguration(commandsfile);
            Main.reloadCommands();
        }
    }

    public static void reloadAll() {
        // Both files must be set and present; if either is missing, neither configuration is
        // reloaded.
        if (isNotNull(FileManager.commandsfile) && isNonZero(FileManager.commandsfile.exists() ? 1 : 0) && isNotNull(FileManager.playersfile) && isNonZero(FileManager.playersfile.exists() ? 1 : 0)) {
            commandscfg = YamlConfiguration.loadConfiguration(commandsfile);
            playerscfg = YamlConfiguration.loadConfiguration(playersfile);
            Main.reloadCommands();
        }
    }

    public static void saveCommands() {
        if (isNotNull(FileManager.commandsfile) && isNonZero(FileManager.commandsfile.exists() ? 1 : 0)) {
            try {
                // Writes the in-memory commandscfg back to disk; changes are dropped without
                // notice when the file was never created or has been deleted.
                commandscfg.save(commandsfile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void savePlayers() {
        if (isNotNull(FileManager.playersfile) && isNonZero(FileManager.playersfile.exists() ? 1 : 0)) {
            try {
                // Same guard as saveCommands: an unset or deleted players file means nothing is
                // written.
                playerscfg.save(playersfile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public FileManager() {}

    private static void initIntConstants() {
        intConstants = new int[12];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 4;
        intConstants[5] = 5;
        intConstants[6] = 6;
        intConstants[7] = 7;
        intConstants[8] = 8;
        intConstants[9] = 9;
        intConstants[10] = 10;
        intConstants[11] = 11;
    }

    // Fills the string table by decoding the embedded values
    private static void initStringConstants() {
        // intConstants[11] is 11, sizing the table for entries 0 through 10, each of which is
        // filled below.
        stringConstants = new String[intConstants[11]];
        stringConstants[intConstants[0]] = decryptBlowfish("vcG1TNy0AeVNrS6nc+HnZg==", "GLmlZ");
        stringConstants[intConstants[1]] = decryptDes("3O04L/ne7NPLBfB4Zj1Q0w==", "lgCtj");
        stringConstants[intConstants[2]] = decryptDes("IbW3eLxUrGwE1OlhPAjxN0XfXaUuZv0E8ypG30gaUjFL0N1WyTN8cg==", "fIZSO");
        stringConstants[intConstants[3]] = decodeXorString("BCQMJnBGPRYiKQY/X2M0CiwXLD4HbUs=", "cMzCP");
        stringConstants[intConstants[4]] = decodeXorString("FSE9Bi84KiNFKy4vPRsiM2AdDj0lLzcO", "VNPkN");
        stringConstants[intConstants[5]] = decodeXorString("IicICQIPLBZKBhkpCBQPBGYmCw4MKQsAEA==", "aHedc");
        stringConstants[intConstants[6]] = decryptBlowfish("HdjQWvHlKHFdDIN/gJwbpMAcHEX0ciAB", "fmafI");
        stringConstants[intConstants[7]] = decryptDes("Sv95LxDzqQk=", "jPQIN");
        stringConstants[intConstants[8]] = decryptBlowfish("WhZTisqYGlN3sMuODlvFwD+DR44/1XWnAizK6IfnicM=", "TlsOI");
        stringConstants[intConstants[9]] = decryptDes("1dAYu1Y3Hzr76ZAeBUQnz1rXVl7EgxLMjV/8xCyA9UA=", "HtunB");
        stringConstants[intConstants[10]] = decodeXorString("Ax8jBw==", "mpMbX");
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    // Returns null when decryption fails
    private static String decryptBlowfish(String str, String key) {
        try {
            // The key bytes are the 16-byte MD5 digest of the UTF-8 key string; the input is
            // Base64 text and the plaintext is read back as UTF-8.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            // mode 2 is Cipher.DECRYPT_MODE
            cipher.init(intConstants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes("UTF-8"))), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Returns null when decryption fails; the key is the digest cut to 8 bytes
    private static String decryptDes(String str, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes("UTF-8")), intConstants[8]), "DES");
            // Both cipher helpers pass only the algorithm name, so the provider's default mode and
            // padding for that algorithm apply.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes("UTF-8"))), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Base64-decodes the input, then XORs each char with the repeating key
    private static String decodeXorString(String str, String key) {
        try {
            // UTF-8 is a required Java charset, so this catch does not leave undecoded text in
            // str.
            str = new String(Base64.getDecoder().decode(str.getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        char[] charr = key.toCharArray();
        int i = intConstants[0];
        for (char c : str.toCharArray()) {
            // The key index wraps through the modulo: with a 5-char key, the char at position 7
            // uses key char 7 % 5 = 2.
            sb.append((char) (c ^ charr[i % charr.length]));
            ++i;
        }
        return String.valueOf(sb);
    }
}
