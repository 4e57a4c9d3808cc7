/*
 * Display callbacks for a freight payment screen: order detail, total price, button, loading and
 * progress states, request failures and a payment-start notice.
 */
package com.brivelor.paiku.viewlistener;

import com.brivelor.paiku.bean.FantasyOrderDetailBean;

public interface FantasyFreightPayViewListener {
    void showOrderDetail(FantasyOrderDetailBean fantasyOrderDetailBean);

    void setButtonEnabled(boolean enabled);

    void setLoading(boolean loading);

    void onRequestFailed(int action,String errCode, String msg);

    void showTotalPrice(double price);

    void showProgress3();

    void hideProgress3();

    void onPayStart();
}
