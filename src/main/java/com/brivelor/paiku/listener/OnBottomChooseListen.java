/*
 * Three selection callbacks, one for each item type a chooser may report: a ValFirstList entry, a
 * ValSecondListBean or a plain string.
 */
package com.brivelor.paiku.listener;

import com.brivelor.paiku.bean.FantasyGoodsBean;
import com.brivelor.paiku.bean.ValSecondListBean;

public interface OnBottomChooseListen {
    void onFirstItemChosen(FantasyGoodsBean.MallGoodsSpectionBean.ValFirstList item);
    void onSecondItemChosen(ValSecondListBean item);
    void onStringItemChosen(String item);
}
