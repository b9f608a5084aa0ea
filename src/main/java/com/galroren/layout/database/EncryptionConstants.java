/*
 * Holds string constants; RSACodeHelper.getPrivateKey appends privateKeyCipher and the decrypted
 * signKeyHex to a raw resource's text to build its key string.
 */
package com.galroren.layout.database;

public class EncryptionConstants {

    public static final String keyPrefix = "op8r";

    public static final String signKeyHex = "a6c525d152734658bc7b0e839a52c3b0b2dcfaa77c3f7031bcbbadd8094b2ce3f1145d407a0abe157b45f62c01ec3588edb55b94cb13c89d";

    // 私钥片段，拼接在原始资源内容之后
    public static String privateKeyCipher = "uF5MWE2CKTH7dYgCGB0cpMTfWnoC2kYxOYdcWeb6QyIkN/MQAWfALhDnehezUIvr6H5D8sn2YuxLOzRoA2+HXVC5qT7oMGhAx9IIViCVdNCmvMLXKvzDvHClNgPm+hI";
}
