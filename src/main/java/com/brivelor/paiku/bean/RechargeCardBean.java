/*
 * Holds a card payment result: a status code string and a redirect address.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 银行卡支付结果。paymentStatus "40" 为已支付。
 */
public class RechargeCardBean implements Serializable {
    /**
     * Test the status as text, as in "40".equals(paymentStatus), which returns false for null.
     */
    private String paymentStatus;
    private String redirectUrl;

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
