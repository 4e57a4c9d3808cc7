/*
 * Holds one bank card: String fields, plus one boolean, select, that nothing else in the class
 * sets.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 已绑定的银行卡。
 */
public class BankCardsBean implements Serializable {
    private String id;
    private String bankName;
    private String bankBranchName;
    /**
     * cardCode is stored as text, so any masking or spacing is kept exactly as set.
     */
    private String cardCode;
    private String cardType;
    /**
     * isFast is a String flag, compared as text rather than as a boolean.
     */
    private String isFast;
    private String mobile;
    private String mobAddPicUrl;
    /**
     * Starts false on each new instance and changes only through setSelect.
     */
    private boolean select;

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

    public String getBankBranchName() {
        return bankBranchName;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getIsFast() {
        return isFast;
    }

    public void setIsFast(String isFast) {
        this.isFast = isFast;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobAddPicUrl() {
        return mobAddPicUrl;
    }

    public void setMobAddPicUrl(String mobAddPicUrl) {
        this.mobAddPicUrl = mobAddPicUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
