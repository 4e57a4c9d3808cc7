/*
 * Runs the payment screen for an order whose quantity can change. verifyPassword loads the detail,
 * verifyCode sends a new buy count, and a repriced order comes back through onPriceLoaded, which
 * replaces totalPrice. Balance handling and submitPay work as on the other pay screens, with
 * totalPrice starting from priceTotal and balance from usedMoney or onBalanceLoaded. Some
 * callbacks map to view actions with different names: onOrderRefresh reports pay success,
 * onPayBrowserOpen shows progress 4, and onOrderUpdated hides it. The detail must be loaded before
 * any method that reads orderDetailBean.
 */
package com.brivelor.paiku.presenter;

import android.annotation.SuppressLint;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.constant.KeyConstant;
import com.brivelor.paiku.baselibrary.controller.BasePresenter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.FantasyOrderDetailBean;
import com.brivelor.paiku.bean.LuxuryOrderPriceBean;
import com.brivelor.paiku.business.FantasyPayBusiness;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.DoubleUtil;
import com.brivelor.paiku.viewlistener.FantasyPayViewListener;

import java.util.Map;

public class FantasyPayPresenter extends BasePresenter implements FantasyPayBusiness.OnFantsyPayBusinessListener {
    private FantasyPayViewListener viewListener;
    private FantasyPayBusiness business;
    private double totalPrice;
    private double balance;
    private boolean balanceApplied;
    private String balanceFlag;
    private FantasyOrderDetailBean orderDetailBean;

    public FantasyPayPresenter(FantasyPayViewListener viewListener, FantasyPayBusiness business) {
        this.viewListener = viewListener;
        this.business = business;
        this.business.setOnFantsyPayBusinessListener(this);
    }

    public void verifyPassword(String orderNo) {
        business.loadOrderDetail(orderNo);
    }

    /**
     * Delegates to updateBuyNum; this presenter learns a new total only when onPriceLoaded is
     * called.
     */
    public void verifyCode(String orderNo, String buyCount) {
        business.updateBuyNum(orderNo, buyCount);
    }

    public void submitPayment(boolean isNew, String realName, String phoneNum, String address) {
        business.updatePaymentTarget(isNew, realName, phoneNum, address);
    }

    private void sendPayRequest(Map<String, Object> params, int payType) {
        business.withParams(params)
                .withPayChannel(payType)
                .submitPayment();
    }

    public void cancelOrder() {
        business.confirmOrderByNo(orderDetailBean.getOrderNo());
    }

    public void confirmOrder() {
        business.queryOrderStatus(orderDetailBean.getOrderNo());
    }

    /**
     * rechargeWay falls back to "06" for any payType other than ALIPAY, WXPAY and FAST_PAY.
     */
    public void submitPay(int payType) {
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

        // actualMoney has the balance taken off only while the deduction is on, and it is never
        // below 0. Because onPriceLoaded can change totalPrice, the amount sent follows the latest
        // price.
        double payCount = balanceApplied ? DoubleUtil.sub(totalPrice, balance) : totalPrice;
        if (payCount < 0) {
            payCount = 0;
        }

        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("orderId", orderDetailBean.getOrderNo());
        params.put("rechargeWay", rechargeWay);
        params.put("isBalance", balanceFlag);
        params.put("actualMoney", payCount);

        sendPayRequest(params, payType);
    }

    public void toggleBalance() {
        if (balance > 0) {
            if (!balanceApplied) {
                applyBalance();
            } else {
                viewListener.setButtonEnabled(true);

                String total = "";
                // Both listed states show the current totalPrice, which may already be the
                // repriced amount; any other state shows an empty remainder.
                if ("00".equals(orderDetailBean.getOrderState())) {
                    total = "" + CommonUtil.doubleToString(totalPrice);
                } else if ("05".equals(orderDetailBean.getOrderState())) {
                    total = "" + CommonUtil.doubleToString(totalPrice);
                }
                viewListener.onRequestFailed(R.mipmap.fantasy_order_false, "", total);
                balanceApplied = false;
            }
        }
    }

    @SuppressLint("")
    private void applyBalance() {
        // With total 90 and balance 40, 50 is left to pay, so the button stays enabled and the
        // view shows 40 used and 50 left. A total of 30 with the same balance disables the button
        // and shows 30 used with no remainder.
        if ((totalPrice - balance) > 0) {
            viewListener.setButtonEnabled(true);
            balanceApplied = true;
            viewListener.onRequestFailed(R.mipmap.fantasy_order_true, "" + CommonUtil.doubleToString(balance), "" + CommonUtil.doubleToString(totalPrice - balance));
        } else {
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
    public void onOrderDetailLoaded(FantasyOrderDetailBean orderBean) {
        this.orderDetailBean = orderBean;
        balance = orderBean.getUsedMoney();
        // priceTotal is only the starting total; onPriceLoaded overwrites it after a quantity
        // change.
        totalPrice = orderBean.getPriceTotal();
        viewListener.showOrderDetail(orderBean);
    }

    @Override
    public void onOrderRefresh() {
        viewListener.onPaySuccess();
    }

    @Override
    public void onPayBrowserOpen() {
        viewListener.showProgress4();
    }

    @Override
    public void onPayStatusChanged(boolean enabled) {
        viewListener.setButtonEnabled(enabled);
    }

    @Override
    public void onBalanceLoaded(double balance) {
        this.balance = balance;
        viewListener.showTotalPrice(balance);
    }

    @Override
    public void onOrderUpdated() {
        viewListener.hideProgress4();
    }

    @Override
    public void onPriceLoaded(LuxuryOrderPriceBean luxuryOrderPriceBean) {
        totalPrice = luxuryOrderPriceBean.getPriceTotal();
        viewListener.showPriceDetail(luxuryOrderPriceBean);
        // Re-running applyBalance keeps the shown deduction and the button in step with the new
        // price. With balance 80, a total rising from 50 to 150 turns full cover (button disabled,
        // 50 used) into partial cover (button enabled, 80 used, 70 left).
        if (balanceApplied) {
            applyBalance();
        }
    }
}
