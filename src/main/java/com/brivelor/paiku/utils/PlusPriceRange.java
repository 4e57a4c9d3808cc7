/*
 * Computes the step a price moves by on a tiered price grid: getSubPrice returns how much to
 * subtract to reach the next lower grid point, and getPlusPrice returns how much to add to reach
 * the next higher one. Both use the same bands (steps of 10 up to 100, then 50, 100, 200, 250,
 * 500, 1000, 2000, 5000, 10000). The subtract side counts a band's upper bound as inside it, while
 * the add side counts its lower bound, so at 1000 subtracting gives 100 (to 900) and adding gives
 * 200 (to 1200).
 */
package com.brivelor.paiku.utils;

public class PlusPriceRange {
    /**
     * 只减价格区间
     */
    public static int getSubPrice(String minPrice){
        int mPrice=0;
        int value=100;
        // Integer.parseInt, unlike getPlusPrice, rejects decimals such as "1000.0" with
        // NumberFormatException; null or empty input leaves mPrice at 0.
        if(!"".equals(minPrice)&&minPrice!=null) mPrice =  Integer.parseInt(minPrice);
            if(minPrice!=null&&mPrice>100){
                if(100< mPrice && mPrice <=500){
                    if (mPrice % 50 == 0){
                        value = 50;
                    }else {
                        value =  mPrice % 50;
                    }
                }else if(500< mPrice && mPrice <=1000){
                    // E.g. 730: 730 % 100 = 30, so subtracting reaches 700; 800 is on the grid and
                    // returns the full 100, which also reaches 700.
                    if (mPrice % 100 == 0){
                       value=100;
                    }else {
                        value =  mPrice % 100;
                    }
                }else if(1000< mPrice && mPrice <=2000){
                    if (mPrice % 200 == 0){
                       value=200;
                    }else {
                        value =  mPrice % 200;
                    }
                }else if(2000< mPrice && mPrice <=5000){
                    if (mPrice % 250 == 0){
                        value=250;
                    }else {
                        value =  mPrice % 250;
                    }
                }else if(5000< mPrice && mPrice <=10000){
                    if (mPrice % 500 == 0){
                        value=500;
                    }else {
                        value =  mPrice % 500;
                    }
                }else if(10000< mPrice && mPrice <=20000){
                    if (mPrice % 1000 == 0){
                        value=1000;
                    }else {
                        value =  mPrice % 1000;
                    }
                }else if(20000< mPrice && mPrice <=50000){
                    if (mPrice % 2000 == 0){
                        value=2000;
                    }else {
                        value =  mPrice % 2000;
                    }
                }else if(50000< mPrice && mPrice <=100000){
                    if (mPrice % 5000 == 0){
                        value=5000;
                    }else {
                        value =  mPrice % 5000;
                    }
                }else if(100000< mPrice){
                    if (mPrice % 10000 == 0){
                        value=10000;
                    }else {
                        value =  mPrice % 10000;
                    }
                }else
                    value=10;
            }else {
                // Prices up to 100 use steps of 10, including 0 from null or empty input: 45 gives
                // 5, while 100 and 0 give 10.
                if (mPrice % 10 == 0){
                    value=10;
                }else {
                    value = mPrice % 10;
                }
            }

        return value;
    }
    /**
     * 只加价格区间
     * **/

    public static int getPlusPrice(String minPrice){
        int mPrice=0;
        int value=100;
        // Null or empty input stays 0 and yields 10; a decimal such as "1000.0" counts as 1000,
        // text that is not a number throws NumberFormatException.
        if(!"".equals(minPrice)&&minPrice!=null) mPrice =  (int) Double.parseDouble(minPrice);
            // Lower band bounds are inclusive here, the reverse of getSubPrice, so a price sitting
            // on a band boundary moves by the larger step above it.
            if(minPrice!=null&&mPrice>=100){
                if(100<= mPrice && mPrice <500){
                    if (mPrice % 50 == 0){
                        value = 50;
                    }else {
                        value =  50 -(mPrice % 50);
                    }
                }else if(500<= mPrice && mPrice <1000){
                    if (mPrice % 100 == 0){
                       value=100;
                    }else {
                        // E.g. 730: 100 - 30 = 70, so adding reaches 800; 700 is on the grid and
                        // returns the full 100.
                        value =  100- (mPrice % 100);
                    }
                }else if(1000<= mPrice && mPrice <2000){
                    if (mPrice % 200 == 0){
                       value=200;
                    }else {
                        value =  200- (mPrice % 200);
                    }
                }else if(2000<= mPrice && mPrice <5000){
                    if (mPrice % 250 == 0){
                        value=250;
                    }else {
                        value =  250-  (mPrice % 250);
                    }
                }else if(5000<= mPrice && mPrice <10000){
                    if (mPrice % 500 == 0){
                        value=500;
                    }else {
                        value =   500- (mPrice % 500);
                    }
                }else if(10000<= mPrice && mPrice <20000){
                    if (mPrice % 1000 == 0){
                        value=1000;
                    }else {
                        value =  1000-(mPrice % 1000);
                    }
                }else if(20000<= mPrice && mPrice <50000){
                    if (mPrice % 2000 == 0){
                        value=2000;
                    }else {
                        value =  2000-(mPrice % 2000);
                    }
                }else if(50000<= mPrice && mPrice <100000){
                    if (mPrice % 5000 == 0){
                        value=5000;
                    }else {
                        value =  5000-(mPrice % 5000);
                    }
                }else if(100000<= mPrice){
                    if (mPrice % 10000 == 0){
                        value=10000;
                    }else {
                        value =   10000-(mPrice % 10000);
                    }
                }else
                    value=10;
            }else {
                // Below 100 the step is 10: 95 gives 10 - 5 = 5, reaching 100; 0 from null or
                // empty input gives 10.
                if (mPrice % 10 == 0){
                    value=10;
                }else {
                    value = 10-(mPrice % 10);
                }
            }

        return value;
    }

}
