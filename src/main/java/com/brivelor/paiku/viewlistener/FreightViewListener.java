/*
 * Display callbacks for a freight screen: order info, delivery address, shipping details, status
 * code, total price, button and loading state, progress, and a notice once the freight is saved.
 */
package com.brivelor.paiku.viewlistener;

import com.brivelor.paiku.bean.OrderInfo;

public interface FreightViewListener {

    void showOrderInfo(OrderInfo orderInfo);

    void showAddress(String province, String city, String receiverName, String address, String mobile);

    /**
     * Shipping details arrive as an int delivery id plus strings, with both fees passed as text
     * rather than numbers.
     */
    void showShippingInfo(int deliverId, String carrier, String trackingNumber, String freightFee, String srvFee, String freightVouchersId);

    void showStatus(int status);

    void setButtonEnabled(boolean enabled);

    void setLoading(boolean loading);

    void showTotalPrice(double totalPrice);

    void onFreightSaved();

    void showProgress5();

    void hideProgress5();
}
