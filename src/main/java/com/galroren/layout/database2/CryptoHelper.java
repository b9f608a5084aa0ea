/*
 * Static helpers for RSA signing, Base64 conversion and AES string encryption, which is delegated
 * to AesCipherV2. signContent parses a Base64 PKCS#8 key through loadPrivateKey and returns a
 * Base64 SHA256withRSA signature. readConfigResource assembles key text from a raw resource, the
 * ENCODED_KEY constant in SdkConfig and a DES-decrypted value. The encrypt and decrypt methods do
 * not use their Context parameter.
 */
package com.galroren.layout.database2;

import android.content.Context;
import android.util.Base64;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.util.DesCipherUtil;
import com.galroren.layout.util.crypto.AesCipherV2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class CryptoHelper {

    /**
     * Returns null when any step throws, for example when the key text is not valid Base64 or is
     * not a PKCS#8 RSA key, so callers must check for null instead of catching. The content is
     * signed as UTF-8 bytes. The key string is converted with the default charset, which yields
     * the same bytes for ASCII Base64 text.
     */
    public static String signContent(String content, String privateKey) {
        try {
            PrivateKey prikey = loadPrivateKey(new ByteArrayInputStream(privateKey.getBytes()));

            java.security.Signature signature = java.security.Signature.getInstance("SHA256WithRSA");

            signature.initSign(prikey);
            signature.update(content.getBytes("UTF-8"));

            byte[] signed = signature.sign();
            // Base64.DEFAULT wraps output lines and ends with a newline, so the returned signature
            // can contain '\n' characters.
            return new String(Base64.encode(signed, Base64.DEFAULT));
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Reads the whole stream, Base64-decodes it and parses the result as a PKCS#8 RSA key. A null
     * stream returns null instead of throwing, while malformed content throws to the caller.
     */
    public static PrivateKey loadPrivateKey(InputStream ins) throws Exception {
        if (ins == null) {
            return null;
        }

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        byte[] encodedKey = com.galroren.layout.util.IoUtils.toByteArray(ins);
        encodedKey = Base64.decode(encodedKey, Base64.DEFAULT);
        return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
    }

    /**
     * Builds the key text from the raw resource, the stored key part and the decrypted suffix.
     */
    public static String readConfigResource(Context context) {
        // The pieces are joined in a fixed order: resource text first, then SdkConfig.ENCODED_KEY,
        // then the decrypted CHECK_HASH. Any exception along the way, such as a missing resource
        // or a failed decryption, makes the method return null.
        try {
            ReflectResource mResource = ReflectResource.getInstance(context);
            InputStream ins = mResource.openRawResource("galroren_axx");
            String ret = com.galroren.layout.util.StreamUtils.readStreamToString(ins) + com.galroren.layout.database2.SdkConfig.ENCODED_KEY + DesCipherUtil.decrypt(SdkConfig.CHECK_HASH);
            ins.close();
            return ret;
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Expects the Base64 form produced by encryptData. The context argument is ignored.
     */
    public static String decryptData(String data, Context context) throws Exception {
        return AesCipherV2.decryptBase64(data);
    }

    public static String encodeBase64String(final byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static byte[] decodeBase64(final String encodedString) {
        return Base64.decode(encodedString, Base64.DEFAULT);
    }

    public static String encryptData(String data, Context context) throws Exception {
        return AesCipherV2.encryptBase64(data);
    }
}
