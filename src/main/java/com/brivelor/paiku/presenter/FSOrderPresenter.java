/*
 * Drives the payment screen for an order. It asks the business layer to load the order, keeps the
 * amount due and the wallet balance from the callbacks, lets the user switch the balance deduction
 * on and off, and sends the payment request. onOrderLoaded must run before cancelOrder,
 * confirmOrder, submitPay or removing the deduction, because all of them read orderBean.
 * totalPrice, balance and balanceApplied are shared by toggleBalance, applyBalance and submitPay.
 * balance is replaced by whichever of onOrderLoaded and onBalanceLoaded ran last.
 */
package com.brivelor.paiku.presenter;

import android.annotation.SuppressLint;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.constant.KeyConstant;
import com.brivelor.paiku.baselibrary.controller.BasePresenter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.business.FSOrderBusiness;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.DoubleUtil;
import com.brivelor.paiku.viewlistener.FSOrderViewListener;

import java.util.Map;

/**
 * 描述 : 支付
 */

public class FSOrderPresenter extends BasePresenter implements FSOrderBusiness.OnFSOrderBusinessListener {
    private FSOrderViewListener viewListener;
    private FSOrderBusiness business;
    private double totalPrice;
    private double balance;
    /**
     * True while the balance deduction is switched on; submitPay reads it to pick isBalance and
     * the amount sent.
     */
    private boolean balanceApplied;
    private String balanceFlag;
    private OrderBean orderBean;

    public FSOrderPresenter(FSOrderViewListener viewListener, FSOrderBusiness business) {
        this.viewListener = viewListener;
        this.business = business;
        this.business.setOnFSOrderBusinessListener(this);
    }

    public void updateAddress(String id) {
        business.loadOrder(id);
    }

    private void sendPayRequest(Map<String, Object> params, int payType) {
        business.withParams(params)
                .withPayChannel(payType)
                .submitPayment();
    }

    public void cancelOrder() {
        business.confirmOrderByNo(orderBean.getOrderNo());
    }

    public void confirmOrder() {
        business.queryOrderStatus(orderBean.getOrderNo());
    }

    /**
     * Maps payType to the rechargeWay code: ALIPAY gives "02", WXPAY "03" and FAST_PAY "11", and
     * any other value falls back to "06".
     */
    public void submitPay(String updateAddressId, int payType) {
        String walletCount = "";

        String rechargeWay;
        if (payType == KeyConstant.ALIPAY) {
            rechargeWay = "02";
        } else if (payType == KeyConstant.WXPAY) {
            rechargeWay = "03";
        } else if (payType == KeyConstant.FAST_PAY) {
            rechargeWay = "11";
        } else {
            rechargeWay = "06";
        }

        if (balanceApplied) {
            walletCount = "Y";
            balanceFlag = walletCount;
        } else {
            walletCount = "N";
            balanceFlag = walletCount;
        }

        // The balance is taken off totalPrice only while the deduction is on; any negative result
        // is clamped to 0 below, so actualMoney is never negative.
        double payCount = balanceApplied ? DoubleUtil.sub(totalPrice, balance) : totalPrice;
        if (payCount < 0) {
            payCount = 0;
        }

        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("orderId", orderBean.getOrderNo());
        params.put("rechargeWay", rechargeWay);
        params.put("isBalance", balanceFlag);
        params.put("updateAddressId", updateAddressId);
        params.put("actualMoney", payCount);

        sendPayRequest(params, payType);
    }

    /**
     * Does nothing while the balance is zero or less. Otherwise it applies the deduction, or
     * removes it by re-enabling the pay button and showing the full amount: priceTotal for order
     * state "00", totalFreightRmb for "05", and an empty amount for any other state.
     */
    public void toggleBalance() {
        if (balance > 0) {
            if (!balanceApplied) {
                applyBalance();
            } else {
                viewListener.setButtonEnabled(true);

                String total = "";
                if ("00".equals(orderBean.getOrderState())) {
                    total = "" + CommonUtil.doubleToString(orderBean.getPriceTotal());
                } else if ("05".equals(orderBean.getOrderState())) {
                    total = "" + CommonUtil.doubleToString(orderBean.getTotalFreightRmb());
                }
                viewListener.onRequestFailed(R.mipmap.fantasy_order_false, "", total);
                balanceApplied = false;
            }
        }
    }

    @SuppressLint("")
    private void applyBalance() {
        // Partial cover, e.g. total 100 and balance 30, keeps the button enabled and shows 30
        // deducted and 70 left. Full cover, e.g. total 50 and balance 80, disables the button and
        // shows 50 with an empty remainder.
        if ((totalPrice - balance) > 0) {
            viewListener.setButtonEnabled(true);
            balanceApplied = true;
            viewListener.onRequestFailed(R.mipmap.fantasy_order_true, "" + CommonUtil.doubleToString(balance), "" + CommonUtil.doubleToString(totalPrice - balance));
        } else {//余额足够支付全部金额
            viewListener.setButtonEnabled(false);
            balanceApplied = true;
            viewListener.onRequestFailed(R.mipmap.fantasy_order_true, "" + CommonUtil.doubleToString(totalPrice), "");

        }
    }

    @Override
    public void onDestroy() {
        viewListener = null;
        // The business is destroyed once and then dropped, so a second onDestroy skips it.
        if (!CheckUtil.isEmpty(business)) {
            business.onDestroy();
            business = null;
        }
    }

    @Override
    public void onOrderLoaded(OrderBean orderBean) {
        this.orderBean = orderBean;
        // Order state "05" is charged by totalFreightRmb, and every other state by priceTotal.
        totalPrice = "05".equals(orderBean.getOrderState()) ? orderBean.getTotalFreightRmb() : orderBean.getPriceTotal();
        balance = orderBean.getUsedMoney();
        viewListener.showOrder(orderBean);
    }

    @Override
    public void onOrderRefresh() {
        viewListener.showProgress2();
    }

    @Override
    public void onPayBrowserOpen() {
        viewListener.hideProgress2();
    }

    @Override
    public void onPayStatusChanged(boolean enabled) {
        viewListener.setLoading(enabled);
    }

    @Override
    public void onBalanceLoaded(double balance) {
        this.balance = balance;
        viewListener.showTotalPrice(balance);
    }

}
