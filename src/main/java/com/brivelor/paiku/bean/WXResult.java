/*
 * Holds payment parameters as six strings: merchant id, prepay id, nonce, timestamp, package value
 * and signature. The bean passes them on unchanged and neither builds nor checks the signature.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 微信支付参数。
 */
public class WXResult implements Serializable {
    private String mch_id;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Named packages because package is a reserved word in Java and cannot be used as a field
     * name.
     */
    private String packages;
    private String finalsign;

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getFinalsign() {
        return finalsign;
    }

    public void setFinalsign(String finalsign) {
        this.finalsign = finalsign;
    }
}
