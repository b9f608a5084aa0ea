/*
 * Formats badge counts: 120 gives "99+", 99 gives "99", and a negative such as -1 passes through
 * as "-1".
 */
package com.galroren.layout.base;

/**
 * 数量角标的文字
 */
public class StringUtil {

    /**
     * 超过 99 时显示 "99+"
     */
    public static String trans99(int count) {
        if (count > 99) {
            return "99+";
        }
        return String.valueOf(count);
    }

    /**
     * trans99 的结果加括号，如 "(3)"、"(99+)"
     */
    public static String trans99KH(int count) {
        return "(" + trans99(count) + ")";
    }
}
