/*
 * Holds the user data returned on registration: id, name, mobile, token, channel and share codes,
 * balances and a voucher count.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 注册成功后的用户信息。
 */
public class RegisterBean implements Serializable {
    private String id;
    private String userName;
    private String mobile;
    /**
     * tokenId is stored as given; nothing here checks or refreshes it.
     */
    private String tokenId;
    /**
     * isChannel is a string flag, not a boolean, so compare its text and allow for null.
     */
    private String isChannel;
    private String shareCode;
    /**
     * accountMoney and marginBalence are doubles that read 0.0 when unset, the same as a real
     * empty balance.
     */
    private double accountMoney;
    /**
     * The field, getter and setter all use the spelling marginBalence, so any name-based mapping
     * must use that spelling too.
     */
    private double marginBalence;
    /**
     * voucherCount is an int that reads 0 when unset.
     */
    private int voucherCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getIsChannel() {
        return isChannel;
    }

    public void setIsChannel(String isChannel) {
        this.isChannel = isChannel;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public double getAccountMoney() {
        return accountMoney;
    }

    public void setAccountMoney(double accountMoney) {
        this.accountMoney = accountMoney;
    }

    public double getMarginBalence() {
        return marginBalence;
    }

    public void setMarginBalence(double marginBalence) {
        this.marginBalence = marginBalence;
    }

    public int getVoucherCount() {
        return voucherCount;
    }

    public void setVoucherCount(int voucherCount) {
        this.voucherCount = voucherCount;
    }
}
