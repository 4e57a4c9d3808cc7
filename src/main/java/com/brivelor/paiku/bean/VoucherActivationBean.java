/*
 * Carries a single voucherType string, returned as is by its getter and null until set.
 */
package com.brivelor.paiku.bean;

/**
 * 中奖信息
 */
public class VoucherActivationBean {

    /**
     * 是否中奖
     */
    private String voucherType;

    public String getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }
}
