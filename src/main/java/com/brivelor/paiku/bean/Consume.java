/*
 * Carries one money record as plain properties: an order id, a remark, payment, recharge and
 * withdrawal type or status codes, two display time strings and one amount. No setter checks its
 * input, so unset fields read back as null or 0.0.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 资金记录（消费、充值、提现、保证金）。
 */
public class Consume implements Serializable {
    private String orderId;
    private String remark;
    /**
     * Type and status codes stay raw strings; compare them with equals, not ==, and expect null
     * when a code is absent.
     */
    private String payType;
    private String rechargeWay;
    private String paymentStatus;
    private String withdrawType;
    private String withdrawStatus;
    /**
     * Both time fields hold text already formatted for display, not timestamps, so they cannot be
     * ordered as times.
     */
    private String createTimeShow;
    private String paymentTimeShow;
    /**
     * A double amount reads 0.0 both when unset and when it is truly zero.
     */
    private double actualMoney;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getRechargeWay() {
        return rechargeWay;
    }

    public void setRechargeWay(String rechargeWay) {
        this.rechargeWay = rechargeWay;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getWithdrawType() {
        return withdrawType;
    }

    public void setWithdrawType(String withdrawType) {
        this.withdrawType = withdrawType;
    }

    public String getWithdrawStatus() {
        return withdrawStatus;
    }

    public void setWithdrawStatus(String withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }

    public String getCreateTimeShow() {
        return createTimeShow;
    }

    public void setCreateTimeShow(String createTimeShow) {
        this.createTimeShow = createTimeShow;
    }

    public String getPaymentTimeShow() {
        return paymentTimeShow;
    }

    public void setPaymentTimeShow(String paymentTimeShow) {
        this.paymentTimeShow = paymentTimeShow;
    }

    public double getActualMoney() {
        return actualMoney;
    }

    public void setActualMoney(double actualMoney) {
        this.actualMoney = actualMoney;
    }
}
