/*
 * Each call builds a fresh Cipher, so the two methods share no state. The key's UTF-8 bytes must
 * be 16, 24 or 32 long and the iv's 16, otherwise init throws; a wrong key or altered ciphertext
 * usually surfaces as a padding exception from doFinal.
 */
package com.raldanor.channel.douyin;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * openssl_encrypt and openssl_decrypt in their AES-CBC form: AES/CBC/PKCS5 with the given key and
 * iv (their UTF-8 bytes), ciphertext as Base64.
 */
public class EncodeUtils {

    public static String openssl_encrypt(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        // NO_WRAP keeps the Base64 text on one line.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String openssl_decrypt(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    }
}
