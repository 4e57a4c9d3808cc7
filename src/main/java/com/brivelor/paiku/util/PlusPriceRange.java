package com.brivelor.paiku.util;

/**
 * 出价加减幅度：返回从当前价格到上一个/下一个梯度价格（见 PriceUtil）的差值。
 * 价格文字可以是整数或小数（"1000" 或 "1000.0"，小数部分舍去）；空文字按 0 计算。
 */
public class PlusPriceRange {

    /**
     * 只加价格区间：到下一个更高梯度的差值。区间含下限，如 730 得 70（到 800），99 得 1，100 得 50。
     */
    public static int getIncrement(String price) {
        int value = parse(price);
        int step = PriceUtil.getStep(value);
        return step - Math.floorMod(value, step);
    }

    /**
     * 只减价格区间：到下一个更低梯度的差值。区间含上限，如 730 得 30（到 700），700 得 100，500 得 50。
     */
    public static int getDecrement(String price) {
        int value = parse(price);
        int step = PriceUtil.getStep(value - 1);
        int rest = Math.floorMod(value, step);
        return rest == 0 ? step : rest;
    }

    public static int getPlusRange(String price) {
        return getIncrement(price);
    }

    public static int getMinusRange(String price) {
        return getDecrement(price);
    }

    private static int parse(String price) {
        if (price == null || price.trim().isEmpty()) {
            return 0;
        }
        return (int) Double.parseDouble(price.trim());
    }
}
