/*
 * Two pass-throughs to AesUtil, so text made by encrypt is read back by decrypt with the same
 * cipher. Exceptions from either call go to the caller.
 */
package com.galroren.layout.util.decoder;

import com.galroren.gamesdk.storage.AesUtil;

/**
 * The cipher of the layout layer's requests and responses: requestData, responseData and the
 * "sign" of the web pages. It is the outer SDK's cipher (gamesdk.storage.AesUtil), so both layers
 * talk to the server the same way.
 */
public class EncryptUtil {

    public static String encrypt(String data) throws Exception {
        return AesUtil.encrypt(data);
    }

    public static String decrypt(String data) throws Exception {
        return AesUtil.decrypt(data);
    }
}
