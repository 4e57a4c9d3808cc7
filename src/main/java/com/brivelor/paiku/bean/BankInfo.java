/*
 * Holds a bank with a nested BankInfoBean. The outer and inner classes each carry their own
 * bankName, and neither getter falls back to the other, so callers read whichever one was filled.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 银行信息；按卡号查询时银行放在 bankInfo 里。
 */
public class BankInfo implements Serializable {
    private String pkId;
    private String bankName;
    private BankInfoBean bankInfo;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public BankInfoBean getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankInfoBean bankInfo) {
        this.bankInfo = bankInfo;
    }

    /**
     * Static nested class, so it can be created and serialized without an outer instance. It stays
     * Serializable because the outer class holds it as a serialized field.
     */
    public static class BankInfoBean implements Serializable {
        private String id;
        private String bankName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }
    }
}
