/*
 * Stateless wrapper that decodes through android.util.Base64 with its DEFAULT flags, one call per
 * text.
 */
package com.galroren.gamesdk.storage.codec;

import android.util.Base64;

/**
 * Standard Base64; throws IllegalArgumentException on text that is not Base64.
 */
public class Base64Decoder {

    public byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
