/*
 * Static string constants. CryptoHelper.readConfigResource appends ENCODED_KEY and then a
 * DES-decrypted form of CHECK_HASH.
 */
package com.galroren.layout.database2;

public class SdkConfig {
    public static final String CONFIG_ID = "op8r";
    public static String ENCODED_KEY = "uF5MWE4WKFO0lPwZGJ2ciMUaUjyZ9tNvRKfjUib4BwZnB/JAHMeEGbJocpzwDLvo3Z3Y2qi5GaoWEdRrO3+SPDC9vV2kRRdMw8VHJhGJjMYouYEYMvyTaAQpYxEj+jH";
    public static final String CHECK_HASH = "a6c52a0680622c4ecfedf9772518a506e3ea532e6b7be741159fe467d1b0ea4bc1a53b47fcb0d3ed67f4a7bcaa5c533900d026fe24e5a573";
}
