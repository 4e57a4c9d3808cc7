/*
 * Runs payment of a freight order where the user can pay with or without the premium and can
 * deduct the wallet balance. onOrderLoaded seeds totalMoney and payableMoney from realMoney,
 * premium from premiumRmb and balance from usedMoney. resetPayMode and switchPayMode flip
 * prepayMode between the full amount and the amount minus premium, and toggleBalance flips the
 * deduction; each of them redraws the amounts and the pay button. submitPay recomputes the amount
 * from this state and sends it through the business chain. The order must be loaded before any
 * method that reads orderInfo.
 */
package com.brivelor.paiku.presenter;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.constant.KeyConstant;
import com.brivelor.paiku.baselibrary.controller.BasePresenter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.OrderInfo;
import com.brivelor.paiku.business.FreightBusiness;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.DoubleUtil;
import com.brivelor.paiku.viewlistener.FreightViewListener;

import java.util.Map;

public class FreightPresenter extends BasePresenter implements FreightBusiness.OnFreightBusinessListener {
    private FreightViewListener viewListener;
    private FreightBusiness business;
    private double totalMoney;
    private double balance;
    private boolean balanceApplied = false;
    /**
     * True means the premium is paid, so the amount due is totalMoney; false means
     * DoubleUtil.sub(totalMoney, premium). It starts as true.
     */
    private boolean prepayMode = true;
    private String balanceFlag = "";
    /**
     * The derived amount due. onOrderLoaded, toggleBalance and submitPay set it, but the mode
     * switches do not, so between those calls it can still hold the value from the previous mode.
     */
    private double payableMoney;
    private double premium;
    private OrderInfo orderInfo;

    public FreightPresenter(FreightViewListener viewListener, FreightBusiness business) {
        this.viewListener = viewListener;
        this.business = business;
        this.business.setOnFreightBusinessListener(this);
    }

    public void updateAddress(String id) {
        business.queryOrder(id);
    }

    private void sendPayRequest(Map<String, Object> params, int payType) {
        business.withPaymentParams(params)
                .withPayType(payType)
                .submitPayment();
    }

    public void cancelOrder() {
        business.payOrder(orderInfo.getId());
    }

    public void confirmOrder() {
        business.queryPayStatus(orderInfo.getId());
    }

    public void submitPay(int payType) {
        String paymentType = "";
        String wantedPaymentType = "";
        String walletCount = "";

        // Unlike the other pay screens there is no fallback here: any other payType leaves
        // rechargeWay as an empty string.
        if (payType == KeyConstant.ALIPAY) {
            paymentType = "02";
        } else if (payType == KeyConstant.WXPAY) {
            paymentType = "03";
        } else if (payType == KeyConstant.FAST_PAY) {
            paymentType = "11";
        }

        // The premium choice applies only when transferStatus is exactly empty. Any other value,
        // null included, charges the full totalMoney with isPremium "Y".
        if ("".equals(orderInfo.getTransferStatus())) {
            if (prepayMode) {
                payableMoney = totalMoney;
                wantedPaymentType = "Y";
            } else {
                payableMoney = DoubleUtil.sub(totalMoney, premium);
                wantedPaymentType = "N";
            }
        } else {
            payableMoney = totalMoney;
            wantedPaymentType = "Y";
        }


        double payCount;
        if (balanceApplied) {
            walletCount = "Y";
            balanceFlag = walletCount;
            payCount = DoubleUtil.sub(payableMoney, balance);
        } else {
            walletCount = "N";
            balanceFlag = walletCount;
            payCount = payableMoney;
        }

        // Any negative result is clamped to 0.
        payCount = payCount < 0 ? 0 : payCount;

        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("orderId", orderInfo.getId());
        params.put("rechargeWay", paymentType);
        params.put("isBalance", balanceFlag);
        // voucherCode and updateAddressId are always sent empty from this screen.
        params.put("voucherCode", "");
        params.put("updateAddressId", "");
        params.put("isPremium", wantedPaymentType);
        params.put("actualMoney", payCount);

        sendPayRequest(params, payType);
    }

    public void toggleBalance() {
        if (balance > 0) {
            // toggleBalance recomputes payableMoney from prepayMode alone, without the
            // transferStatus check that submitPay applies.
            if (prepayMode) {
                payableMoney = totalMoney;
            } else {
                payableMoney = DoubleUtil.sub(totalMoney, premium);
            }
            if (!balanceApplied) {//use
                balanceApplied = true;
                balanceFlag = "Y";
                // Full cover, e.g. payable 90 and balance 95 (95 - 90 >= 0), disables the pay
                // button and shows 0 left. Partial cover leaves the button as it was and shows the
                // balance used, with DoubleUtil.sub(payableMoney, balance) left.
                if ((balance - payableMoney) >= 0) {
                    viewListener.setButtonEnabled(false);
                    viewListener.showShippingInfo(R.mipmap.recharge_title_true, "" + CommonUtil.doubleToString(0.0)
                            , "" + CommonUtil.doubleToString(payableMoney)
                            , "" + CommonUtil.doubleToString(payableMoney)
                            , "" + CommonUtil.doubleToString(payableMoney) + ""
                                    + CommonUtil.doubleToString(payableMoney), "" + CommonUtil.doubleToString(0.0));
                } else {//余额不足，只抵扣部分金额
                    viewListener.showShippingInfo(R.mipmap.recharge_title_true, "" + CommonUtil.doubleToString(DoubleUtil.sub(payableMoney, balance))
                            , "" + CommonUtil.doubleToString(balance)
                            , "" + CommonUtil.doubleToString(balance)
                            , "" + CommonUtil.doubleToString(payableMoney) + ""
                                    + CommonUtil.doubleToString(balance), "" + CommonUtil.doubleToString(DoubleUtil.sub(payableMoney, balance)));

                }
            } else {//un
                balanceApplied = false;
                balanceFlag = "N";
                // The button is re-enabled only in the full-cover case, the only case in which
                // turning the deduction on disabled it. The view then shows the whole payable
                // amount with no deduction.
                if ((balance - payableMoney) >= 0) {
                    viewListener.setButtonEnabled(true);
                }
                viewListener.showShippingInfo(R.mipmap.recharge_title_false, "" + CommonUtil.doubleToString(payableMoney)
                        , "" + ""
                        , "" + ""
                        , "" + CommonUtil.doubleToString(payableMoney) + ""
                                + "", "" + CommonUtil.doubleToString(payableMoney));
            }
        }
    }

    public void resetPayMode() {
        // When prepayMode is already true, this only calls showProgress5 and changes no amounts.
        if (prepayMode) {
            viewListener.showProgress5();
        } else {
            viewListener.showStatus(R.mipmap.recharge_title_true);
            prepayMode = true;
            if (balanceApplied) {//use
                // Switching back to the full amount with the deduction on: if the balance covers
                // totalMoney, the button is disabled and 0 is shown as left.
                if (balance - totalMoney >= 0) {

                    viewListener.setButtonEnabled(false);
                    viewListener.showAddress("" + CommonUtil.doubleToString(totalMoney)
                            , "" + CommonUtil.doubleToString(totalMoney)
                            , "" + CommonUtil.doubleToString(totalMoney) + ""
                                    + CommonUtil.doubleToString(totalMoney)
                            , "" + CommonUtil.doubleToString(0.0)
                            , "" + CommonUtil.doubleToString(0.0));
                } else {
                    // payableMoney here still holds its last computed value, not totalMoney. E.g.
                    // balance 95, with a payableMoney of 90 left by toggleBalance in the other
                    // mode: 95 - 90 >= 0, so the button is re-enabled, since 95 does not cover a
                    // total of 100.
                    if ((balance - payableMoney) >= 0) {
                        viewListener.setButtonEnabled(true);
                    }
                    viewListener.showAddress("" + CommonUtil.doubleToString(balance)
                            , "" + CommonUtil.doubleToString(balance)
                            , "" + CommonUtil.doubleToString(totalMoney) + ""
                                    + CommonUtil.doubleToString(balance)
                            , "" + CommonUtil.doubleToString(DoubleUtil.sub(totalMoney, balance))
                            , "" + CommonUtil.doubleToString(DoubleUtil.sub(totalMoney, balance)));
                }
            } else {//un
                // Without the deduction, the view shows nothing used and the whole totalMoney
                // left.
                viewListener.showAddress(""
                        , "" + CommonUtil.doubleToString(0.0)
                        , "" + CommonUtil.doubleToString(totalMoney) + ""
                                + CommonUtil.doubleToString(0.0)
                        , "" + CommonUtil.doubleToString(totalMoney)
                        , "" + CommonUtil.doubleToString(totalMoney));
            }
        }
    }

    /**
     * Always switches to paying without the premium, even when already in that mode, and redraws
     * against DoubleUtil.sub(totalMoney, premium). It does not update payableMoney.
     */
    public void switchPayMode() {
        viewListener.showStatus(R.mipmap.recharge_title_false);
        prepayMode = false;
        if (balanceApplied) {//use
            // Full cover disables the pay button and shows 0 left. Partial cover leaves the button
            // unchanged and shows the balance used, with the rest left to pay.
            if ((balance - DoubleUtil.sub(totalMoney, premium)) >= 0) {
                viewListener.setButtonEnabled(false);
                viewListener.showAddress(""
                        + CommonUtil.doubleToString(DoubleUtil.sub(totalMoney, premium))
                        , "" + CommonUtil.doubleToString(DoubleUtil.sub(totalMoney, premium))
                        , "" + CommonUtil.doubleToString(DoubleUtil.sub(totalMoney, premium)) + ""
                                + CommonUtil.doubleToString(DoubleUtil.sub(totalMoney, premium))
                        , "" + CommonUtil.doubleToString(0.0)
                        , "" + CommonUtil.doubleToString(0.0));
            } else {//余额不足，只抵扣部分金额
                viewListener.showAddress(""
                        , "" + CommonUtil.doubleToString(balance)
                        , "" + CommonUtil.doubleToString(DoubleUtil.sub(totalMoney, premium)) + ""
                                + CommonUtil.doubleToString(balance)
                        , "" + CommonUtil.doubleToString(DoubleUtil.sub(DoubleUtil.sub(totalMoney, premium), balance))
                        , "" + CommonUtil.doubleToString(DoubleUtil.sub(DoubleUtil.sub(totalMoney, premium), balance)));
            }
        } else {//un
            viewListener.showAddress(""
                    , "" + CommonUtil.doubleToString(0.0)
                    , "" + CommonUtil.doubleToString(DoubleUtil.sub(totalMoney, premium)) + ""
                            + CommonUtil.doubleToString(0.0)
                    , "" + CommonUtil.doubleToString(DoubleUtil.sub(totalMoney, premium))
                    , "" + CommonUtil.doubleToString(DoubleUtil.sub(totalMoney, premium)));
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
    public void onOrderLoaded(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;

        // payableMoney and totalMoney both start from realMoney, which fits prepayMode starting as
        // true. premium is kept separately so the amount without it can be derived later.
        payableMoney = orderInfo.getRealMoney();
        balance = orderInfo.getUsedMoney();
        premium = orderInfo.getPremiumRmb();
        totalMoney = orderInfo.getRealMoney();
        viewListener.showOrderInfo(orderInfo);
    }

    @Override
    public void onRefresh() {
        viewListener.onFreightSaved();
    }

    @Override
    public void onPayLaunched() {
        viewListener.hideProgress5();
    }

    @Override
    public void onPayStatusChanged(boolean enabled) {
        // Here the pay status drives the loading indicator, not the pay button.
        viewListener.setLoading(enabled);
    }

    @Override
    public void onBalanceLoaded(double balance) {
        this.balance = balance;
        viewListener.showTotalPrice(balance);
    }

}
