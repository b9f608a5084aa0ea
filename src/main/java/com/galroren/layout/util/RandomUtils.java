/*
 * Builds strings of random lowercase ASCII letters, each picked on its own, with a new
 * java.util.Random for every call.
 */
package com.galroren.layout.util;

import java.util.Random;

/**
 * 随机字符串
 */
public class RandomUtils {

    private static final String LOWER_LETTERS = "abcdefghijklmnopqrstuvwxyz";

    /**
     * 生成指定长度的小写字母串
     */
    public static String generateLowerString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // A length of zero or less skips the loop and gives "".
        for (int i = 0; i < length; i++) {
            sb.append(LOWER_LETTERS.charAt(random.nextInt(LOWER_LETTERS.length())));
        }
        return sb.toString();
    }
}
