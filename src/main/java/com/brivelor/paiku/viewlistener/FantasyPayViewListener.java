/*
 * Display callbacks for a payment screen that shows order detail and a price breakdown, total,
 * button, loading and progress states, request failures and payment success.
 */
package com.brivelor.paiku.viewlistener;

import com.brivelor.paiku.bean.FantasyOrderDetailBean;
import com.brivelor.paiku.bean.LuxuryOrderPriceBean;

public interface FantasyPayViewListener {
    void showOrderDetail(FantasyOrderDetailBean fantasyOrderDetailBean);

    void showPriceDetail(LuxuryOrderPriceBean priceBreakdown);

    void setButtonEnabled(boolean enabled);

    void setLoading(boolean loading);

    void onRequestFailed(int action,String errCode, String msg);

    void showTotalPrice(double price);

    void showProgress4();

    void hideProgress4();

    void onPaySuccess();
}
