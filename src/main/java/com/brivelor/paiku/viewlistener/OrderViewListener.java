/*
 * Display callbacks for an order screen: order info, a four-part price breakdown, item count,
 * address, vouchers with their chosen flags, total price, status code, shipping details, button,
 * loading and refresh states, progress, and plain messages and errors. Prices arrive as doubles,
 * while shipping fees and the voucher price arrive as strings.
 */
package com.brivelor.paiku.viewlistener;

import com.brivelor.paiku.bean.OrderInfo;

import java.util.List;

public interface OrderViewListener {

    void showOrderInfo(OrderInfo orderInfo);

    void showPriceBreakdown(double balanceDeductible, double shippingFee, double goodsTotalPrice, double totalPay);

    void showItemCount(String title, int count);

    void showAddress(String province, String city, String receiverName, String address, String mobile);

    void showVouchers(List<OrderInfo.vouchers> vouchersList, boolean[] isChosenVouchers);

    void showTotalPrice(double totalPrice);

    void setButtonEnabled(boolean enabled);

    void setLoading(boolean loading);

    void setRefreshing(boolean refreshing);

    void showStatus(int status);

    void showMessage(String msg);

    void showShippingInfo(int deliverId, String carrier, String trackingNumber, String freightFee, String srvFee, String voucherPrice);

    void showError(String errMsg);

    void showProgress6();

    void hideProgress6();
}
