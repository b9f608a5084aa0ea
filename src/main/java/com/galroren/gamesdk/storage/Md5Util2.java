/*
 * Hex MD5 of a string, computed in one pass with no shared state.
 */
package com.galroren.gamesdk.storage;

import java.security.MessageDigest;

public class Md5Util2 {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns byte -1 into 255, printed as "ff"; %02x pads 5 to "05", so 16
                // bytes always give 32 digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
