/*
 * Describes one voucher: status and range codes, the rule and scope texts, the minimum order
 * price, the face amount and display strings for its start and end. No method checks the codes, so
 * values outside those listed in the class comment pass through unchanged.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 代金券。voucherStatus 1、2 可用，3 已使用，4 已过期；voucherRange 2 按 rule 说明。
 */
public class Voucher implements Serializable {
    private String id;
    /**
     * Defaults to 0 when never set, which matches none of the codes 1 to 4.
     */
    private int voucherStatus;
    private int voucherRange;
    private String rule;
    private String scope;
    /**
     * Both amounts default to 0.0, and nothing here relates the face amount to the minimum price.
     */
    private double minPrice;
    private double actualMoney;
    /**
     * Times are kept only as ready-to-show strings, so no ordering or expiry check can be made
     * from them without parsing.
     */
    private String startTimeShow;
    private String endTimeShow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getVoucherStatus() {
        return voucherStatus;
    }

    public void setVoucherStatus(int voucherStatus) {
        this.voucherStatus = voucherStatus;
    }

    public int getVoucherRange() {
        return voucherRange;
    }

    public void setVoucherRange(int voucherRange) {
        this.voucherRange = voucherRange;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getActualMoney() {
        return actualMoney;
    }

    public void setActualMoney(double actualMoney) {
        this.actualMoney = actualMoney;
    }

    public String getStartTimeShow() {
        return startTimeShow;
    }

    public void setStartTimeShow(String startTimeShow) {
        this.startTimeShow = startTimeShow;
    }

    public String getEndTimeShow() {
        return endTimeShow;
    }

    public void setEndTimeShow(String endTimeShow) {
        this.endTimeShow = endTimeShow;
    }
}
