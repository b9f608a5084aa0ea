/*
 * Round-trips strings through DES in CBC mode with PKCS5 padding under one fixed key string.
 * encrypt URL-encodes the text, encrypts its UTF-8 bytes and returns lowercase hex. decrypt runs
 * the same steps in reverse: hex to bytes, decrypt, then URL-decode.
 */
package com.galroren.layout.util;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipherUtil {
   private static final String keyPrefix = "CHAN";

   /**
    * Converts the hex back to bytes and decrypts them, using the key string's UTF-8 bytes both as
    * DES key material and as the IV. The IV must be exactly 8 bytes, so the key string must encode
    * to 8 bytes. A wrong key or corrupted input makes doFinal throw.
    */
   private static String decryptDes(String decryptString, String decryptKey) throws Exception {
      byte[] byteMi = hexToBytes(decryptString);
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      DESKeySpec desKeySpec = new DESKeySpec(decryptKey.getBytes("UTF-8"));
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
      IvParameterSpec iv = new IvParameterSpec(decryptKey.getBytes("UTF-8"));
      // Mode 2 is Cipher.DECRYPT_MODE.
      cipher.init(2, secretKey, iv);
      byte[] decryptedData = cipher.doFinal(byteMi);
      // The platform default charset is enough here because the plaintext is URLEncoder output,
      // which is pure ASCII.
      return new String(decryptedData);
   }

   private static byte[] encryptDes(String encryptString, String encryptKey) throws Exception {
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      DESKeySpec desKeySpec = new DESKeySpec(encryptKey.getBytes("UTF-8"));
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
      IvParameterSpec iv = new IvParameterSpec(encryptKey.getBytes("UTF-8"));
      // Mode 1 is Cipher.ENCRYPT_MODE. PKCS5 always adds padding, so a 5-byte input becomes 8
      // bytes (16 hex chars) and an 8-byte input becomes 16 bytes.
      cipher.init(1, secretKey, iv);
      byte[] encryptedData = cipher.doFinal(encryptString.getBytes("UTF-8"));
      return encryptedData;
   }

   public static String encrypt(String data) throws Exception {
      // URL-encoding first keeps the encrypted plaintext ASCII, which the charset-free String
      // construction in decryptDes relies on.
      String url = URLEncoder.encode(data, "utf-8");
      return bytesToHex(encryptDes(url, "CHANGEME"));
   }

   public static String decrypt(String data) throws Exception {
      String enData = decryptDes(data, "CHANGEME");
      return URLDecoder.decode(enData, "utf-8");
   }

   /**
    * Reads two hex digits per byte, so "0aff" gives {10, -1}. A trailing odd character is ignored,
    * and a non-hex pair throws NumberFormatException.
    */
   private static byte[] hexToBytes(String str) throws Exception {
      byte[] bytes = new byte[str.length() / 2];

      for(int i = 0; i < bytes.length; ++i) {
         bytes[i] = (byte)Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
      }

      return bytes;
   }

   private static String bytesToHex(byte[] valueBytes) throws Exception {
      StringBuffer sb = new StringBuffer();

      for(int i = 0; i < valueBytes.length; ++i) {
         // Masking with 255 drops sign extension, so byte -1 gives "ff" rather than "ffffffff". A
         // single digit such as "a" is padded to "0a".
         String s = Integer.toHexString(valueBytes[i] & 255);
         if (s.length() < 2) {
            s = "0" + s;
         }

         sb.append(s);
      }

      return sb.toString();
   }
}
