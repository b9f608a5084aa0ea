/*
 * Gives MD5 digests as lower-case hex, of a text's UTF-8 bytes or of a file read in chunks, with
 * null on any failure.
 */
package com.galroren.layout.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class Md5Util {

    /**
     * MD5 of the UTF-8 bytes of a text, as 32 lower-case hex digits. Returns null when the digest
     * cannot be made.
     */
    public static String MD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null text throws here, is caught, and gives null.
            return toHex(md.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * MD5 of a file's content, as 32 lower-case hex digits. Returns null when the file cannot be
     * read.
     */
    public static String getMd5ByFile(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The file is read in 8 KB chunks, so a large file is never held in memory whole.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on both success and failure; a failed close is only logged.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Called by auth before the first request. The request and response cipher of this layer
     * (util.decoder.EncryptUtil and AESHelper) is gamesdk.storage.AesUtil, whose parameters are
     * fixed in the cipher itself, so there is nothing to load here.
     */
    public static void initAEParms(Context context) {
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xFF turns the signed byte into 0 to 255, and a single digit gets a leading
            // zero. Example: 0x0a becomes "0a", so every digest is 32 characters.
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
