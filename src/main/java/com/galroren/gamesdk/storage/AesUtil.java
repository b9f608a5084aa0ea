/*
 * Static entry points that hand the text straight to AesCipher's Base64 encrypt and decrypt, so
 * any failure there reaches the caller as the declared Exception.
 */
package com.galroren.gamesdk.storage;

import com.galroren.gamesdk.update.AesCipher;

/**
 * The cipher of requestData and responseData: AES/CBC/PKCS5 with AesCipher's key and iv, Base64
 * text.
 */
public class AesUtil {

    public static String encrypt(String data) throws Exception {
        return AesCipher.encryptBase64(data);
    }

    public static String decrypt(String data) throws Exception {
        return AesCipher.decryptBase64(data);
    }
}
