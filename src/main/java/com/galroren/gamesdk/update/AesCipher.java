/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the fixed key and
 * IV declared in the class. Base64 is applied on top, so encryptBase64 and decryptBase64 are
 * inverse text-to-text operations. String-to-byte conversion uses the platform default charset on
 * both sides.
 */
package com.galroren.gamesdk.update;

import com.galroren.gamesdk.storage.codec.Base64Decoder;
import com.galroren.gamesdk.storage.codec.Base64Encoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	/** AES 密钥 */
	public static final String key = "AES_KEY_16_BYTES"; // 128 bit key
	/** AES 向量 */
	public static final String iv = "1234567812345678"; // 16 bytes IV

	/**
	 * Returns the ciphertext produced by encrypt, as Base64 text.
	 */
	public static String encryptBase64(String data) throws Exception {

		return encodeBase64(encrypt(data));
	}

	public static byte[] encrypt(String data) throws Exception {

		SecretKeySpec skeySpec = buildKey(key);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes()));

		return cipher.doFinal(data.getBytes());
	}

	/**
	 * 解密
	 */
	public static String decryptBase64(String data) throws Exception {
		// An empty input returns null without decrypting; a null input throws on isEmpty.
		return data.isEmpty() ? null : decrypt(decodeBase64(data));
	}

	public static String decrypt(byte[] data) throws Exception {
		SecretKeySpec skeySpec = buildKey(key);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes()));
		// doFinal throws if the data is not a whole number of blocks or its padding does not check
		// out, for example when it was made with a different key.
		byte[] original = cipher.doFinal(data);

		return new String(original);
	}
	
	/**
	 * Always yields a 16-byte AES-128 key: bytes past the 16th are dropped, and a shorter key
	 * leaves its remaining positions as zero.
	 */
	private static SecretKeySpec buildKey(String key) throws Exception {
		byte[] keyB = key.getBytes();
		byte[] keyChar = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		for(int i = 0; i < keyB.length && i < keyChar.length; i ++){
			keyChar[i] = keyB[i];
		}
		return new SecretKeySpec(keyChar, "AES");
	}

	// --------------------------- 字符串加密编码 -----------------------------------

	/**
	 * 编码
	 */
	public static String encodeBase64(byte[] bytes) {
		return new Base64Encoder().encode(bytes);
	}
	/**
	 * 解码
	 */
	public static byte[] decodeBase64(String base64) throws Exception {
		// Empty input returns null, and decryptBase64 only calls this for non-empty input.
		return base64.isEmpty() ? null : new Base64Decoder().decode(base64);
	}
}
