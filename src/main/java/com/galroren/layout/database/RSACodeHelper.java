/*
 * Builds an RSA private key string from a raw resource plus constants, parses it as Base64-encoded
 * PKCS#8, and signs text with SHA256WithRSA. The key string from getPrivateKey is meant to be
 * passed to rsaSign, which parses it through getPrivateKeyFromPKCS8. The other methods are thin
 * Base64 wrappers and calls that pass straight through to EncryptUtil.
 */
package com.galroren.layout.database;

import android.content.Context;
import android.util.Base64;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.util.FileUtil;
import com.galroren.layout.util.IoUtils;
import com.galroren.layout.util.DesCipherUtil;
import com.galroren.layout.util.decoder.EncryptUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA签名及加解密工具
 */
public class RSACodeHelper {


    /**
     * 使用私钥对内容进行SHA256WithRSA签名，返回Base64结果
     */
    public static String rsaSign(String content, String privateKey) {
        // Any failure, including a null or malformed key string, is printed and turns into a null
        // return.
        try {
            // The key text is turned into bytes in the platform default charset and then read back
            // by getPrivateKeyFromPKCS8.
            PrivateKey priKey = getPrivateKeyFromPKCS8(new ByteArrayInputStream(privateKey
                    .getBytes()));
            Signature signature = Signature
                    .getInstance("SHA256WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            // Base64.DEFAULT breaks long output into lines and ends it with a newline, so the
            // returned signature contains line breaks.
            return new String(Base64.encode(signed, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a null stream instead of throwing; any other parse failure is thrown to the
     * caller.
     */
    public static PrivateKey getPrivateKeyFromPKCS8(InputStream ins) throws Exception
    {
        if (ins == null) {
            return null;
        }
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // Reads the whole stream, decodes it from Base64 (DEFAULT accepts embedded line breaks)
        // and treats the result as DER PKCS#8 key bytes.
        byte[] encodedKey = Base64.decode(IoUtils.toByteArray(ins), Base64.DEFAULT);
        return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
    }

    /**
     * 获取私钥字符串
     */
    public static String getPrivateKey(Context context) {
        try {
            // Loads the raw resource named galroren_axx through ReflectResource.
            InputStream inputStream = ReflectResource.getInstance(context).openRawResource("galroren_axx");
            // The three pieces are joined in a fixed order: resource text, then privateKeyCipher,
            // then the decrypted signKeyHex. Changing any piece or the order changes the key text
            // that rsaSign parses.
            String cipher = FileUtil.getTXT2String(inputStream) + EncryptionConstants.privateKeyCipher + DesCipherUtil.decrypt(EncryptionConstants.signKeyHex);
            inputStream.close();
            return cipher;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    public static String base64Enc(final byte[] enBytes){
        return Base64.encodeToString(enBytes,Base64.DEFAULT);
    }

    public static byte[] base64Dec(final String text){
        return Base64.decode(text,Base64.DEFAULT);
    }

    /**
     * Passes data straight to EncryptUtil; its exceptions go to the caller.
     */
    public static String encrypt(String data, Context context) throws Exception {
        return EncryptUtil.encrypt(data);
    }


    public static String decrypt(String cipher, Context context) throws Exception {
        return EncryptUtil.decrypt(cipher);
    }
}
