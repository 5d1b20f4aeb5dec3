package me.lansavan.scommand.events;

import com.wasteofplastic.askyblock.ASkyBlockAPI;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lansavan.scommand.Main;
import me.lansavan.scommand.managers.FileManager;
import me.lansavan.scommand.objects.CustomCommand;
import me.lansavan.scommand.utils.ChatUtil;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class CommandUsageEvent implements Listener
{
    private static String[] strings;
    private static int[] indexes;
    
    static {
        initIndexes();
        initStrings();
    }
    
    @EventHandler
    public void onJoin(final PlayerJoinEvent event) {
        final Player p = event.getPlayer();
        final Iterator<CustomCommand> iterator = Main.commands.iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            final CustomCommand customCommand = iterator.next();
            // create a missing usage entry for this player and command
            if (isNull((FileManager.playerscfg.get(String.valueOf(new StringBuilder().append(p.getUniqueId().toString()).append(CommandUsageEvent.strings[CommandUsageEvent.indexes[0]]).append(customCommand.getUsage())))))) {
                FileManager.playerscfg.set(String.valueOf(new StringBuilder().append(p.getUniqueId().toString()).append(CommandUsageEvent.strings[CommandUsageEvent.indexes[1]]).append(customCommand.getUsage())), CommandUsageEvent.indexes[0] != 0);
                FileManager.savePlayers();
            }
        }
        if (isZero(p.hasPlayedBefore() ? 1 : 0)) {
            final Iterator<CustomCommand> iterator2 = Main.commands.iterator();
            while (isNonZero(iterator2.hasNext() ? 1 : 0)) {
                final CustomCommand customCommand2 = iterator2.next();
                FileManager.playerscfg.set(String.valueOf(new StringBuilder().append(p.getUniqueId().toString()).append(CommandUsageEvent.strings[CommandUsageEvent.indexes[2]]).append(customCommand2.getUsage())), CommandUsageEvent.indexes[0] != 0);
                FileManager.savePlayers();
            }
        }
    }
    
    @EventHandler
    public void onCommandUsage(final PlayerCommandPreprocessEvent event) {
        final Player p = event.getPlayer();
        final Iterator<CustomCommand> iterator = Main.commands.iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            final CustomCommand customCommand = iterator.next();
            if (isNull((FileManager.playerscfg.get(String.valueOf(new StringBuilder().append(p.getUniqueId().toString()).append(CommandUsageEvent.strings[CommandUsageEvent.indexes[3]]).append(customCommand.getUsage())))))) {
                FileManager.playerscfg.set(String.valueOf(new StringBuilder().append(p.getUniqueId().toString()).append(CommandUsageEvent.strings[CommandUsageEvent.indexes[4]]).append(customCommand.getUsage())), CommandUsageEvent.indexes[0] != 0);
                FileManager.savePlayers();
            }
            if (isNotNull(customCommand.getUsage()) && isNonZero(event.getMessage().toLowerCase().startsWith(String.valueOf(new StringBuilder().append(CommandUsageEvent.strings[CommandUsageEvent.indexes[5]]).append(customCommand.getUsage()))) ? 1 : 0)) {
                event.setCancelled((CommandUsageEvent.indexes[1] != 0));
                final String permission = customCommand.getPermission();
                final int usage = FileManager.playerscfg.getBoolean(String.valueOf(new StringBuilder().append(p.getUniqueId().toString()).append(CommandUsageEvent.strings[CommandUsageEvent.indexes[6]]).append(customCommand.getUsage()))) ? 1 : 0;
                final boolean auto = FileManager.commandscfg.getBoolean(String.valueOf(new StringBuilder().append(CommandUsageEvent.strings[CommandUsageEvent.indexes[7]]).append(customCommand.getName()).append(CommandUsageEvent.strings[CommandUsageEvent.indexes[8]])));
                if (isEqual(permission, CommandUsageEvent.strings[CommandUsageEvent.indexes[9]])) {
                    if (isZero(usage)) {
                        if (isZero(auto ? 1 : 0)) {
                            FileManager.playerscfg.set(String.valueOf(new StringBuilder().append(p.getUniqueId().toString()).append(CommandUsageEvent.strings[CommandUsageEvent.indexes[10]]).append(customCommand.getUsage())), CommandUsageEvent.indexes[1] != 0);
                            FileManager.savePlayers();
                            customCommand.sendMessage(p);
                            customCommand.executeCommands(p);
                            return;
                        }
                        else if (isZero(ASkyBlockAPI.getInstance().getIslandWorld().getPlayers().contains(p) ? 1 : 0)) {
                            final String prefix = Main.getInstance().getConfig().getString(CommandUsageEvent.strings[CommandUsageEvent.indexes[11]]);
                            String message = Main.getInstance().getConfig().getString(CommandUsageEvent.strings[CommandUsageEvent.indexes[12]]);
                            message = message.replaceAll(CommandUsageEvent.strings[CommandUsageEvent.indexes[13]], p.getName());
                            p.sendMessage(ChatUtil.format(String.valueOf(new StringBuilder().append(prefix).append(message))));
                            break;
                        }
                        else {
                            FileManager.playerscfg.set(String.valueOf(new StringBuilder().append(p.getUniqueId().toString()).append(CommandUsageEvent.strings[CommandUsageEvent.indexes[14]]).append(customCommand.getUsage())), CommandUsageEvent.indexes[1] != 0);
                            FileManager.savePlayers();
                            customCommand.sendMessage(p);
                            customCommand.executeCommands(p);
                            return;
                        }
                    }
                    else {
                        if (isNonZero(usage)) {
                            String message2 = Main.getInstance().getConfig().getString(CommandUsageEvent.strings[CommandUsageEvent.indexes[15]]);
                            message2 = message2.replaceAll(CommandUsageEvent.strings[CommandUsageEvent.indexes[16]], customCommand.getUsage());
                            message2 = message2.replaceAll(CommandUsageEvent.strings[CommandUsageEvent.indexes[17]], p.getName());
                            final String prefix2 = Main.getInstance().getConfig().getString(CommandUsageEvent.strings[CommandUsageEvent.indexes[18]]);
                            p.sendMessage(ChatUtil.format(String.valueOf(new StringBuilder().append(prefix2).append(message2))));
                            break;
                        }
                        continue;
                    }
                }
                else if (isNonZero(p.hasPermission(permission) ? 1 : 0)) {
                    if (isZero(usage)) {
                        if (isZero(auto ? 1 : 0)) {
                            FileManager.playerscfg.set(String.valueOf(new StringBuilder().append(p.getUniqueId().toString()).append(CommandUsageEvent.strings[CommandUsageEvent.indexes[19]]).append(customCommand.getUsage())), CommandUsageEvent.indexes[1] != 0);
                            FileManager.savePlayers();
                            customCommand.sendMessage(p);
                            customCommand.executeCommands(p);
                            return;
                        }
                        else if (isZero(ASkyBlockAPI.getInstance().getIslandWorld().getPlayers().contains(p) ? 1 : 0)) {
                            final String prefix = Main.getInstance().getConfig().getString(CommandUsageEvent.strings[CommandUsageEvent.indexes[20]]);
                            String message = Main.getInstance().getConfig().getString(CommandUsageEvent.strings[CommandUsageEvent.indexes[21]]);
                            message = message.replaceAll(CommandUsageEvent.strings[CommandUsageEvent.indexes[22]], p.getName());
                            p.sendMessage(ChatUtil.format(String.valueOf(new StringBuilder().append(prefix).append(message))));
                            break;
                        }
                        else {
                            FileManager.playerscfg.set(String.valueOf(new StringBuilder().append(p.getUniqueId().toString()).append(CommandUsageEvent.strings[CommandUsageEvent.indexes[23]]).append(customCommand.getUsage())), CommandUsageEvent.indexes[1] != 0);
                            FileManager.savePlayers();
                            customCommand.sendMessage(p);
                            customCommand.executeCommands(p);
                            return;
                        }
                    }
                    else {
                        if (isNonZero(usage)) {
                            String message2 = Main.getInstance().getConfig().getString(CommandUsageEvent.strings[CommandUsageEvent.indexes[24]]);
                            message2 = message2.replaceAll(CommandUsageEvent.strings[CommandUsageEvent.indexes[25]], customCommand.getUsage());
                            message2 = message2.replaceAll(CommandUsageEvent.strings[CommandUsageEvent.indexes[26]], p.getName());
                            final String prefix2 = Main.getInstance().getConfig().getString(CommandUsageEvent.strings[CommandUsageEvent.indexes[27]]);
                            p.sendMessage(ChatUtil.format(String.valueOf(new StringBuilder().append(prefix2).append(message2))));
                            break;
                        }
                        continue;
                    }
                }
                else {
                    String message2 = Main.getInstance().getConfig().getString(CommandUsageEvent.strings[CommandUsageEvent.indexes[28]]);
                    message2 = message2.replaceAll(CommandUsageEvent.strings[CommandUsageEvent.indexes[29]], p.getName());
                    final String prefix2 = Main.getInstance().getConfig().getString(CommandUsageEvent.strings[CommandUsageEvent.indexes[30]]);
                    p.sendMessage(ChatUtil.format(String.valueOf(new StringBuilder().append(prefix2).append(message2))));
                    break;
                }
            }
        }
    }
    
    // every entry evaluates to its own index
    private static void initIndexes() {
        (CommandUsageEvent.indexes = new int[32])[0] = (0x62 ^ 0x70) & ~(0x24 ^ 0x36);
        CommandUsageEvent.indexes[1] = " ".length();
        CommandUsageEvent.indexes[2] = "  ".length();
        CommandUsageEvent.indexes[3] = "   ".length();
        CommandUsageEvent.indexes[4] = 0xad ^ 0xa9;
        CommandUsageEvent.indexes[5] = 0x6f ^ 0x43 ^ (0x7d ^ 0x54);
        CommandUsageEvent.indexes[6] = (0xb4 ^ 0xb2);
        CommandUsageEvent.indexes[7] = 0x50 ^ 0x56 ^ " ".length();
        CommandUsageEvent.indexes[8] = 0x65 ^ 0x36 ^ (0xef ^ 0xb4);
        CommandUsageEvent.indexes[9] = 0xb7 ^ 0xbe;
        CommandUsageEvent.indexes[10] = 0x2c ^ 0x26;
        CommandUsageEvent.indexes[11] = 0x75 ^ 0x55 ^ (4 ^ 0x2f);
        CommandUsageEvent.indexes[12] = 33 + 148 - 137 + 122 ^ 56 + 110 - 4 + 8;
        CommandUsageEvent.indexes[13] = 0x24 ^ 0x29;
        CommandUsageEvent.indexes[14] = 0x26 ^ 0x28;
        CommandUsageEvent.indexes[15] = 0x73 ^ 0x43 ^ (0x7f ^ 0x40);
        CommandUsageEvent.indexes[16] = 7 + 9 - -112 + 19 ^ 33 + 104 - 130 + 124;
        CommandUsageEvent.indexes[17] = 0x70 ^ 0x10 ^ (0x77 ^ 6);
        CommandUsageEvent.indexes[18] = 0xd ^ 0x43 ^ (0x47 ^ 0x1b);
        CommandUsageEvent.indexes[19] = 0x25 ^ 0x10 ^ (0xa1 ^ 0x87);
        CommandUsageEvent.indexes[20] = 0x41 ^ 0x55;
        CommandUsageEvent.indexes[21] = 7 + 77 - -53 + 3 ^ 143 + 60 - 133 + 83;
        CommandUsageEvent.indexes[22] = 95 + 47 - 95 + 118 ^ 54 + 112 - 123 + 136;
        CommandUsageEvent.indexes[23] = 208 + 124 - 286 + 167 ^ 22 + 169 - 49 + 52;
        CommandUsageEvent.indexes[24] = 0x7a ^ 0x62;
        CommandUsageEvent.indexes[25] = 51 + 138 - 117 + 71 ^ 149 + 95 - 153 + 59;
        CommandUsageEvent.indexes[26] = 164 + 3 - 29 + 39 ^ 141 + 52 - 114 + 92;
        CommandUsageEvent.indexes[27] = 0x89 ^ 0x92;
        CommandUsageEvent.indexes[28] = 0xe1 ^ 0xaa ^ (3 ^ 0x54);
        CommandUsageEvent.indexes[29] = 0 + 36 - -106 + 1 ^ 84 + 67 - 6 + 1;
        CommandUsageEvent.indexes[30] = 0x70 ^ 0x6e;
        CommandUsageEvent.indexes[31] = 0x17 ^ 8;
    }
    
    private static void initStrings() {
        (CommandUsageEvent.strings = new String[CommandUsageEvent.indexes[31]])[CommandUsageEvent.indexes[0]] = decryptDes("eSuPtUPse9M=", "RMfNQ");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[1]] = decryptXor("eA==", "VOGcO");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[2]] = decryptDes("FkxvvlkdlJU=", "xCHYg");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[3]] = decryptCipher("G2k9KBh8gN0=", "RDMYs");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[4]] = decryptCipher("oOYvIZ/tEKk=", "yVBCj");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[5]] = decryptXor("dQ==", "ZdfAe");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[6]] = decryptCipher("/x2K+0+cE3A=", "IsxPT");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[7]] = decryptCipher("H1QRIlih4R+pmn/3nit0AA==", "BLKxO");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[8]] = decryptXor("egQNNjF5BA13AScnAjQs", "TKcZH");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[9]] = decryptCipher("g3GS1NHOlOI=", "NnGAe");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[10]] = decryptDes("34urzyjNk8o=", "aaPGx");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[11]] = decryptXor("NSYpCQsd", "eTLob");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[12]] = decryptXor("Oxg8Ri0bWgEYDhQZLA==", "uwHkb");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[13]] = decryptXor("cBECNywwE0s=", "UanVU");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[14]] = decryptDes("TR95Z4zlUCI=", "tSoGP");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[15]] = decryptCipher("KlxFgtHdEj7KgBaWA72gwA==", "tNcsr");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[16]] = decryptCipher("lyA4+o/ZWqBhE0sCzQs9lA==", "TnEjn");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[17]] = decryptCipher("aLjo9BWwGnZILx8AhzDvMA==", "rNOdC");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[18]] = decryptCipher("eYV0+3FBWnY=", "CgJPa");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[19]] = decryptCipher("G+i2W+izZeo=", "rPpfC");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[20]] = decryptXor("ABsTEQso", "Pivwb");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[21]] = decryptCipher("/OMZQ7wp2kxaDQgcGjqh8g==", "gjeKk");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[22]] = decryptXor("ajc9ETEqNXQ=", "OGQpH");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[23]] = decryptCipher("QF1eBVjshqs=", "sEbKl");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[24]] = decryptCipher("LEbtXhrAMZi+mIbpHN4Xpw==", "Isinh");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[25]] = decryptCipher("4F2R7Gv4tK0Rt2Z417vg8w==", "SkBLH");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[26]] = decryptCipher("tzv6NCOumu3RtEy2JXI89w==", "IRawr");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[27]] = decryptDes("y5TG6rABCP8=", "eKdoW");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[28]] = decryptXor("JRVuJQAZFyoGFgIVLQ==", "kzCue");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[29]] = decryptDes("YVkga5omNp1eN0ZCpF9aLg==", "pTCKS");
        CommandUsageEvent.strings[CommandUsageEvent.indexes[30]] = decryptDes("PBHNb80LpsQ=", "FwWJr");
    }
    
    // Base64-decodes the text, then XORs it with the repeated key
    private static String decryptXor(String s, final String s2) {
        try {
            s = new String(Base64.getDecoder().decode(s.getBytes("UTF-8")), "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = CommandUsageEvent.indexes[0];
        final char[] charArray2 = s.toCharArray();
        for (int length = charArray2.length, i = CommandUsageEvent.indexes[0]; isLess(i, length); ++i) {
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(sb);
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static boolean isEqual(final Object o, final Object obj) {
        return Objects.equals(o, obj);
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    // DES with a key taken from the first 8 bytes of the hashed key text
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes("UTF-8")), CommandUsageEvent.indexes[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(CommandUsageEvent.indexes[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes("UTF-8"))), "UTF-8");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }
    
    // decrypts with a key made from the full hash of the key text
    private static String decryptCipher(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(s2.getBytes("UTF-8")), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(CommandUsageEvent.indexes[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes("UTF-8"))), "UTF-8");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    public CommandUsageEvent() {
        super();
    }
}
