/*
 * Carries the account returned by a third-party login together with the WeChat authorization
 * accessToken and openid, as a Serializable bean with one getter and one setter per field and no
 * logic. Nothing is checked or derived, so any field a setter never fills stays null, false, 0 or
 * 0.0. Callers read whichever fields the login path needs and ignore the rest.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 第三方登录结果，以及微信授权的 accessToken / openid。
 */
public class ThirdLoginBean implements Serializable {
    private String id;
    private String userName;
    private String nickName;
    private String mobile;
    /**
     * Session token of the account; UserInfoBean has no matching field, so this bean is the one of
     * the two that can carry it.
     */
    private String tokenId;
    /**
     * isChannel, isCertificated and isBindCard are strings while isBindQQ and isBindWX are
     * booleans, so callers must test the two groups differently: text comparison for the first,
     * plain truth for the second.
     */
    private String isChannel;
    private String shareCode;
    /**
     * The getters for both boolean flags use the get prefix, so code that reads them by name must
     * call getIsBindQQ and getIsBindWX.
     */
    private boolean isBindQQ;
    private boolean isBindWX;
    private String isCertificated;
    private String isBindCard;
    /**
     * All four amounts are plain doubles with no rounding; used amounts sit beside their totals
     * and nothing here subtracts one from the other.
     */
    private double accountMoney;
    private double usedAccountMoney;
    private double marginMoney;
    private double usedMarginMoney;
    /**
     * Defaults to 0 when never set, which cannot be told apart from an account that really has no
     * vouchers.
     */
    private int voucherCount;
    private String idCard;
    private String realName;
    private String headImage;
    private String buyStatus;
    /**
     * Kept apart from tokenId; the bean does not link the WeChat token to the app session in any
     * way.
     */
    private String accessToken;
    private String openid;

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public boolean getIsBindQQ() {
        return isBindQQ;
    }

    public void setIsBindQQ(boolean isBindQQ) {
        this.isBindQQ = isBindQQ;
    }

    public boolean getIsBindWX() {
        return isBindWX;
    }

    public void setIsBindWX(boolean isBindWX) {
        this.isBindWX = isBindWX;
    }

    public String getIsCertificated() {
        return isCertificated;
    }

    public void setIsCertificated(String isCertificated) {
        this.isCertificated = isCertificated;
    }

    public String getIsBindCard() {
        return isBindCard;
    }

    public void setIsBindCard(String isBindCard) {
        this.isBindCard = isBindCard;
    }

    public double getAccountMoney() {
        return accountMoney;
    }

    public void setAccountMoney(double accountMoney) {
        this.accountMoney = accountMoney;
    }

    public double getUsedAccountMoney() {
        return usedAccountMoney;
    }

    public void setUsedAccountMoney(double usedAccountMoney) {
        this.usedAccountMoney = usedAccountMoney;
    }

    public double getMarginMoney() {
        return marginMoney;
    }

    public void setMarginMoney(double marginMoney) {
        this.marginMoney = marginMoney;
    }

    public double getUsedMarginMoney() {
        return usedMarginMoney;
    }

    public void setUsedMarginMoney(double usedMarginMoney) {
        this.usedMarginMoney = usedMarginMoney;
    }

    public int getVoucherCount() {
        return voucherCount;
    }

    public void setVoucherCount(int voucherCount) {
        this.voucherCount = voucherCount;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(String buyStatus) {
        this.buyStatus = buyStatus;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
