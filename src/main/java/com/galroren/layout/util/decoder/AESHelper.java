/*
 * Passes one string to AesUtil.encrypt and returns its result, and any exception from that call
 * reaches the caller unchanged.
 */
package com.galroren.layout.util.decoder;

import com.galroren.gamesdk.storage.AesUtil;

/**
 * Encrypts the passwords a request carries (password, newPassword), with the same cipher as the
 * request itself (gamesdk.storage.AesUtil), so the server reads them with the key it already has.
 */
public class AESHelper {

    public static String aesEncrypt(String data) throws Exception {
        return AesUtil.encrypt(data);
    }
}
