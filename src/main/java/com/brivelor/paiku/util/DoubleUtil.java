/*
 * Each helper turns its operands into BigDecimal, does the operation exactly, and converts back,
 * so only that last conversion rounds.
 */
package com.brivelor.paiku.util;

import java.math.BigDecimal;

/**
 * 精确的加减乘运算（金额、刻度换算），经 BigDecimal 计算，避免 0.1 + 0.2 这类浮点误差
 */
public class DoubleUtil {

    public static double add(double v1, double v2) {
        // valueOf uses the double's canonical string, so add(0.1, 0.2) returns 0.3.
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * type is "add", "subtract" or "multiply".
     */
    public static float calculate(float v1, float v2, String type) {
        // String.valueOf(float) gives the float's shortest decimal text, so 0.1f becomes exactly
        // 0.1 rather than its wider binary value.
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        // A null type makes the switch throw NullPointerException; any string not listed throws
        // IllegalArgumentException.
        switch (type) {
            case "add":
                return b1.add(b2).floatValue();
            case "subtract":
                return b1.subtract(b2).floatValue();
            case "multiply":
                return b1.multiply(b2).floatValue();
            default:
                throw new IllegalArgumentException("unknown type: " + type);
        }
    }
}
