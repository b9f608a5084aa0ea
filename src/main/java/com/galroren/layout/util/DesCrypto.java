/*
 * Converts strings to and from Base64 text holding DES/CBC ciphertext with PKCS5 padding, using
 * the fixed key and IV bytes kept in static fields. Both encrypt and decrypt first call initKey,
 * which rebuilds the shared static secretKey and ivSpec, and then set up a fresh Cipher with them.
 * Any failure in either direction comes back as an empty string, so a caller of decrypt cannot
 * tell a failure from a ciphertext whose plaintext was empty.
 */
package com.galroren.layout.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCrypto {

    // placeholder: supply the real 8-byte DES key
    private static final byte[] keyBytes = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    private static final byte[] ivBytes = new byte[]{0x0F, 0x48, 0x6B, 0x6A, 0x62, 0x20, 0x52, 0x50};
    static AlgorithmParameterSpec ivSpec;
    private static Key secretKey;

    public static String decrypt(String strIn) {
        try {
            // initKey ignores its own key errors, so if it fails, secretKey keeps its previous
            // value (null before the first success) and cipher.init throws into the catch below.
            initKey(keyBytes, ivBytes);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
            byte[] deByte = Base64.decode(strIn, Base64.DEFAULT);
            // A wrong key, a wrong IV or bad padding makes doFinal throw, and the method then
            // returns "".
            byte[] decryptedData = cipher.doFinal(deByte);
            return new String(decryptedData, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String encrypt(String strIn) {
        String strOut = "";
        try {
            initKey(keyBytes, ivBytes);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            // UTF-8 here matches the UTF-8 decoding in decrypt, and PKCS5 padding rounds up to the
            // next multiple of 8 bytes: 5 bytes become 8, and 8 bytes become 16.
            byte[] enByte = cipher.doFinal(strIn.getBytes("utf-8"));
            // NO_WRAP keeps the whole Base64 output on one line with no line breaks.
            strOut = Base64.encodeToString(enByte, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
        return strOut;
    }

    /**
     * Runs on every encrypt and decrypt call and writes the shared static fields that both read.
     */
    private static void initKey(final byte[] keyBytes, byte[] ivBytes) {
        try {
            DESKeySpec keySpec = new DESKeySpec(keyBytes);
            ivSpec = new IvParameterSpec(ivBytes);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            secretKey = keyFactory.generateSecret(keySpec);
        } catch (InvalidKeyException | NoSuchAlgorithmException | InvalidKeySpecException e) {
        }
    }

}
