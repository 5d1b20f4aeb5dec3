/*
 * Handles one plugin command, reading its config paths, permission name and subcommand words from
 * encrypted strings that the static initializer decrypts once into keys and indexes through the
 * numbers table. With no arguments the sender gets the configured help lines. With the matching
 * single argument it calls Main.deleteCommandsOnDisable and then FileManager.reloadAll, and
 * replies with the configured prefix and message. Players must hold the permission in keys[4];
 * other senders need none.
 */
package me.lansavan.scommand.commands;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lansavan.scommand.Main;
import me.lansavan.scommand.managers.FileManager;
import me.lansavan.scommand.utils.ChatUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SCommand implements CommandExecutor
{
   /**
    * Holds 0 through 8, each at its own index; every keys index and the cipher mode value are read
    * from here.
    */
   private static int[] numbers;
   private static String[] keys;
   
   /**
    * initNumbers must run first, since initKeys and all three decrypt methods index numbers and
    * would throw NullPointerException on a null array.
    */
   static
   {
      initNumbers();
      initKeys();
   }
   
   private static void initNumbers()
   {
      SCommand.numbers = new int[9];
      SCommand.numbers[0] = 0;
      SCommand.numbers[1] = 1;
      SCommand.numbers[2] = 2;
      SCommand.numbers[3] = 3;
      SCommand.numbers[4] = 4;
      SCommand.numbers[5] = 5;
      SCommand.numbers[6] = 6;
      SCommand.numbers[7] = 7;
      SCommand.numbers[8] = 8;
   }
   
   private static void initKeys()
   {
      // Sized by numbers[7], so seven entries at indices 0 to 6, matching the seven assignments
      // below.
      SCommand.keys = new String[SCommand.numbers[7]];
      SCommand.keys[SCommand.numbers[0]] = decryptBlowfish("2yAZjHqYMuU=", "WBrOY");
      SCommand.keys[SCommand.numbers[1]] = decryptBlowfish("yzbXvgokRaiWIkAJ0tA6Hov13DWy9Oa/", "TEUOC");
      SCommand.keys[SCommand.numbers[2]] = decryptXor("AhQbLwI8VTwtBz0ZCi0P", "RxnHk");
      SCommand.keys[SCommand.numbers[3]] = decryptXor("EyoWPTAF", "aOzRQ");
      SCommand.keys[SCommand.numbers[4]] = decryptDes("UJ1SHJhiUC1KI9moFDEJWQ==", "eVgYg");
      SCommand.keys[SCommand.numbers[5]] = decryptXor("PSEjOiYr", "ODOUG");
      SCommand.keys[SCommand.numbers[6]] = decryptDes("/UJjDvApBMQ0ccG8jpYZJw==", "IdtVw");
   }
   
   public SCommand()
   {
      super();
   }
   
   public void sendHelpMessage(final CommandSender sender)
   {
      final ArrayList<String> lines = new ArrayList<>();
      // Each configured line goes through ChatUtil.format before sending; an empty list sends
      // nothing.
      lines.addAll(Main.getInstance().getConfig().getStringList(SCommand.keys[SCommand.numbers[6]]));
      for (final String s : lines)
      {
         sender.sendMessage(ChatUtil.format(s));
      }
   }
   
   private static String decryptBlowfish(final String toDecrypt, final String key)
   {
      try
      {
         // The key bytes are the 16-byte MD5 digest of the UTF-8 key string; numbers[2] is 2, the
         // value of Cipher.DECRYPT_MODE.
         final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "Blowfish");
         final Cipher cipher = Cipher.getInstance("Blowfish");
         cipher.init(SCommand.numbers[2], secretKey);
         String decryptedMessage = new String(cipher.doFinal(Base64.getDecoder().decode(toDecrypt.getBytes("UTF-8"))), "UTF-8");
         return decryptedMessage;
      }
      catch (Exception ex)
        {
        // Any failure, such as malformed Base64 or bad padding, prints the trace and returns null,
        // which leaves that keys entry null.
        ex.printStackTrace();
      }
      return null;
   }
   
   public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
       String prefix = Main.getInstance().getConfig().getString(SCommand.keys[SCommand.numbers[0]]);
       Main.getInstance().getConfig().getString(SCommand.keys[SCommand.numbers[1]]);
       String reloadedMessage = Main.getInstance().getConfig().getString(SCommand.keys[SCommand.numbers[2]]);

       // Non-player senders skip the permission check and compare their argument with keys[3],
       // while players compare theirs with keys[5].
       if (!(sender instanceof Player)) {
           if (args.length == 0) {
               this.sendHelpMessage(sender);
           } else if ((args.length == 1) && (args[0].equalsIgnoreCase(SCommand.keys[SCommand.numbers[3]]))) {
               Main.deleteCommandsOnDisable();
               FileManager.reloadAll();
               sender.sendMessage(ChatUtil.format(prefix + reloadedMessage));
           }
       }
       else {
           final Player player = (Player)sender;
           if (player.hasPermission(SCommand.keys[SCommand.numbers[4]])) {
               if (args.length == 0) {
                   this.sendHelpMessage(sender);
               } else if ((args.length == 1) && (args[0].equalsIgnoreCase(SCommand.keys[SCommand.numbers[5]]))) {
                   Main.deleteCommandsOnDisable();
                   FileManager.reloadAll();
                   player.sendMessage(ChatUtil.format(prefix + reloadedMessage));
               }
           }
       }
       // numbers[0] is 0, so the method always returns false.
       return SCommand.numbers[0] != 0;
   }
   
   private static String decryptDes(final String toDecrypt, final String key)
   {
      try
      {
         // DES takes an 8-byte key, so only the first numbers[8] = 8 bytes of the 16-byte MD5
         // digest are kept.
         final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), SCommand.numbers[8]), "DES");
         final Cipher cipher = Cipher.getInstance("DES");
         cipher.init(SCommand.numbers[2], secretKey);
         String decryptedMessage = new String(cipher.doFinal(Base64.getDecoder().decode(toDecrypt.getBytes("UTF-8"))), "UTF-8");
         return decryptedMessage;
      }
      catch (Exception ex)
        {
        ex.printStackTrace();
      }
      return null;
   }
   
   // Base64-decodes the input, then XORs it with the repeating key
   private static String decryptXor(String toDecrypt, final String key)
   {
      try
      {
         // If UTF-8 were unsupported, the input would stay Base64 text and be XORed as is.
         toDecrypt = new String(Base64.getDecoder().decode(toDecrypt.getBytes("UTF-8")), "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
         e.printStackTrace();
      }
      final StringBuilder decryptedString = new StringBuilder();
      final char[] chars = key.toCharArray();
      int charIndex = SCommand.numbers[0];
      // Each character is XORed with the key character at charIndex modulo the key length, so with
      // a five-character key the character at index 7 uses key index 2; an empty key makes the
      // modulo throw ArithmeticException.
      for (char nowChar : toDecrypt.toCharArray()) {
         nowChar = (char)(nowChar ^ chars[charIndex % chars.length]);
         decryptedString.append(nowChar);
         ++charIndex;
      }
      return String.valueOf(decryptedString);
   }
}
