/*
 * Holds one used voucher's code, display time, order id and used amount, all as strings set and
 * read through plain accessors.
 */
package com.brivelor.paiku.bean;

/**
 * 优惠券列表_已使用
 */
public class VoucherUsedBean {

    /**
     * 优惠券编号
     */
    private String voucherCode;

    /**
     * 展示时间
     */
    private String useTimeShow;

    /**
     * 订单编号
     */
    private String useOrderId;

    /**
     * 使用金额
     */
    private String useMoney;

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getUseTimeShow() {
        return useTimeShow;
    }

    public void setUseTimeShow(String useTimeShow) {
        this.useTimeShow = useTimeShow;
    }

    public String getUseOrderId() {
        return useOrderId;
    }

    public void setUseOrderId(String useOrderId) {
        this.useOrderId = useOrderId;
    }

    /**
     * useMoney is a String, so arithmetic needs parsing: Double.parseDouble("5.00") gives 5.0,
     * while a non-numeric value throws NumberFormatException and null throws NullPointerException.
     */
    public String getUseMoney() {
        return useMoney;
    }

    public void setUseMoney(String useMoney) {
        this.useMoney = useMoney;
    }
}
