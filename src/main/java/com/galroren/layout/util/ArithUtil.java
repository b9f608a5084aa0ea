/*
 * Does double arithmetic through BigDecimal built from each value's shortest decimal text, so
 * decimal inputs add up as written.
 */
package com.galroren.layout.util;

import java.math.BigDecimal;

/**
 * 精确的浮点数运算（金额、手续费、时间换算）
 */
public class ArithUtil {

    /** 除法运算默认精度 */
    private static final int DEF_DIV_SCALE = 10;

    /**
     * 加法
     */
    public static double add(double v1, double v2) {
        // Using Double.toString makes 0.1 exactly 0.1, so add(0.1, 0.2) gives 0.3, not
        // 0.30000000000000004. NaN or infinity throws NumberFormatException here.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 减法
     */
    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 乘法
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 除法，精确到小数点后 10 位，四舍五入
     */
    public static double div(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Example: div(1, 3) gives 0.3333333333. A zero divisor throws ArithmeticException.
        return b1.divide(b2, DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
