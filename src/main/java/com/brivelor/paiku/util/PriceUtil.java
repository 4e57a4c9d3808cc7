package com.brivelor.paiku.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 出价梯度：价格区间与每个区间的加价单位。
 * (0,100) 10；[100,500) 50；[500,1000) 100；[1000,2000) 200；[2000,5000) 250；[5000,10000) 500；
 * [10000,20000) 1000；[20000,50000) 2000；[50000,100000) 5000；100000 以上 10000。
 */
public class PriceUtil {
    private static final int[] RANGE_END = {100, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000};
    private static final int[] RANGE_STEP = {10, 50, 100, 200, 250, 500, 1000, 2000, 5000, 10000};

    /**
     * 返回价格所在区间的梯度；0 和负数返回 10
     */
    public static int getStep(int price) {
        if (price <= 0) {
            return RANGE_STEP[0];
        }
        for (int i = 0; i < RANGE_END.length; i++) {
            if (price < RANGE_END[i]) {
                return RANGE_STEP[i];
            }
        }
        return RANGE_STEP[RANGE_STEP.length - 1];
    }

    /**
     * 价格是否落在所在区间的梯度上，如 450 是，460 不是；0 和负数不是
     */
    public static boolean isValidPrice(int price) {
        return price > 0 && price % getStep(price) == 0;
    }

    /**
     * 返回最多 3 个高于输入值的梯度价格，由小到大，到达区间上限时截止。
     * 如：50 返回 60,70,80；95 返回 100。0 和负数返回 null。
     */
    public static String[] getSuggestedPrices(int price) {
        if (price <= 0) {
            return null;
        }
        int step = getStep(price);
        int end = Integer.MAX_VALUE;
        for (int rangeEnd : RANGE_END) {
            if (price < rangeEnd) {
                end = rangeEnd;
                break;
            }
        }
        List<String> prices = new ArrayList<>();
        int current = (price / step + 1) * step;
        prices.add(String.valueOf(current));
        while (prices.size() < 3 && current < end) {
            current += step;
            prices.add(String.valueOf(current));
        }
        return prices.toArray(new String[0]);
    }
}
