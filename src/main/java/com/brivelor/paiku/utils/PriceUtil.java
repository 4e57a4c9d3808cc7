/*
 * Band rules for suggested prices, with steps of 10 below 100, 50 below 500, 100 below 1000, 200
 * below 2000, 250 below 5000, 500 below 10000, 1000 below 20000, 2000 below 50000, 5000 below
 * 100000 and 10000 from 100000 on. getPrice suggests the next grid points above a value through
 * getInts, isPerfect tests whether a value is on the grid, and getRange returns a value's step.
 */
package com.brivelor.paiku.utils;

public class PriceUtil {

    // 返回最多3个高于输入值的提示价格，结果由小到大排列，到达区间上限时截止  如:输入 50 返回：60,70,80
    public static String[] getPrice(int freight) {
        // getInts always returns by its third pass, so null comes back only for freight of 0 or
        // less, which no band accepts.
        String[] ints;
        if(freight>0&&freight<100){
            ints = getInts(freight, 100, 10);
            if(ints!=null)
                return ints;
        }
        if(100<=freight&&freight<500){
            ints = getInts(freight, 500, 50);
            if(ints!=null)
                return ints;
        }
        if(500<=freight&&freight<1000){
            ints = getInts(freight, 1000, 100);
            if(ints!=null)
                return ints;
        }
        if(1000<=freight&&freight<2000){
            ints = getInts(freight, 2000, 200);
            if(ints!=null)
                return ints;
        }
        if(2000<=freight&&freight<5000){
            ints = getInts(freight, 5000, 250);
            if(ints!=null)
                return ints;
        }
        if(5000<=freight&&freight<10000){
            ints = getInts(freight, 10000, 500);
            if(ints!=null)
                return ints;
        }
        if(10000<=freight&&freight<20000){
            ints = getInts(freight, 20000, 1000);
            if(ints!=null)
                return ints;
        }
        if(20000<=freight&&freight<50000){
            ints = getInts(freight, 50000, 2000);
            if(ints!=null)
                return ints;
        }
        if(50000<=freight&&freight<100000){
            ints = getInts(freight, 100000, 5000);
            if(ints!=null)
                return ints;
        }
        if(freight>=100000){
            // The bound passed here is 100000, which is already below the first candidate, so only
            // the three-value limit stops the loop: 100000 gives 110000, 120000, 130000.
            ints = getInts(freight, 100000, 10000);
            if(ints!=null)
                return ints;
        }
        return null;
    }

    private static String[] getInts(int freight, int start_point, int distance) {
        // 从高于输入值的下一个梯度开始，最多向上取3个
        int current = (freight / distance + 1) * distance;
        // The loop stops at whichever comes first, the band bound or the third candidate, then
        // fills the array backwards from there. E.g. with step 10, 50 gives 60,70,80; 85 gives
        // 90,100; 95 gives 100 alone.
        int end = current + 2 * distance;
        int n = 0;
        while (n < 3) {
            if (current != start_point && current != end) {
                current += distance;
                n++;
                continue;
            }
            String[] price = new String[n + 1];
            for (int i = 0; i < price.length; i++) {
                price[n - i] = String.valueOf(current - i * distance);
            }
            return price;
        }
        return null;
    }

    /**
     * 返回是否符合价格区间梯度
     * **/
    public static boolean isPerfect(int price){
        if(price>0&&price<100){
            return price % 10 == 0;
    }else if(100<=price&&price<500){
        return price % 50 == 0;
    }else if(500<=price&&price<1000){
        return price % 100 == 0;
    }else if(1000<=price&&price<2000){
        return price % 200 == 0;
    }else if(2000<=price&&price<5000){
        return price % 250 == 0;
    }else if(5000<=price&&price<10000){
        return price % 500 == 0;
    }else if(10000<=price&&price<20000){
        return price % 1000 == 0;
    }else if(20000<=price&&price<50000){
        return price % 2000 == 0;
    }else if(50000<=price&&price<100000){
        return price % 5000 == 0;
    }else if(price>=100000){
        return price % 10000 == 0;
    }
    // Zero or negative values match no band and give false.
    return false;
}
/**
 * 方法功能：根据输入值返回尾数规则
  */
    public static int getRange(int price){
        int k=100;
        if(price>0&&price<100){
            k=10;
        }else if(100<=price&&price<500){
            k=50;
        }else if(500<=price&&price<1000){
            k=100;
        }else if(1000<=price&&price<2000){
            k=200;
        }else if(2000<=price&&price<5000){
            k=250;
        }else if(5000<=price&&price<10000){
            k=500;
        }else if(10000<=price&&price<20000){
            k=1000;
        }else if(20000<=price&&price<50000){
            k=2000;
        }else if(50000<=price&&price<100000){
            k=5000;
        }else if(price>=100000){
            k=10000;
        }else {
            // Zero or negative prices land here and get 10; the initial 100 is always overwritten.
            k=10;
        }
        return k;
    }

}
