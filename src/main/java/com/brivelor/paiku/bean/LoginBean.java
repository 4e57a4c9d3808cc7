/*
 * Carries one user's account data as plain fields: strings for identity and flags, ints for
 * counts, doubles for money amounts and booleans for two binding flags. Every setter stores its
 * argument unchanged and every getter returns it; nothing is computed or checked. Several
 * flag-like values (isCertificated, isBindCard, isManager, isChannel, isUserIndividualization) are
 * held as String, not boolean, so callers compare them as text and must allow for null. The two
 * boolean flags each have two accessor pairs that share one field.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 登录
 */

public class LoginBean implements Serializable {

    /**
     * Until a setter runs, primitive fields read as 0, 0.0 or false and object fields as null, so
     * an unfilled bean reports zero counts and zero money instead of failing.
     */
    private int voucherCount;
    private String url;
    private String userName;
    private int coinCurrent;
    private String tokenId;
    private String id;
    private String realName;
    private String mobile;
    private String idCard;
    private String sex;
    private String isCertificated;
    private String isBindCard;
    private String isManager;
    private String state;
    private String email;
    private String headImage;
    /**
     * The four money fields are independent doubles, and no method here relates a used amount to
     * its total. Any remaining figure must be worked out by the caller, for example accountMoney
     * 100.0 minus usedAccountMoney 30.0 giving 70.0.
     */
    private double accountMoney;
    private double usedAccountMoney;
    private double marginMoney;
    private double usedMarginMoney;
    private String nickName;
    private String regCode;
    private String buyStatus;
    /**
     * Each of these two fields is reached through two accessor styles, getIsBindQQ/setIsBindQQ and
     * isBindQQ/setBindQQ (likewise for WX), so a value set through one pair reads back through
     * either.
     */
    private boolean isBindQQ;
    private boolean isBindWX;

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    private String shareCode;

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

    private String isChannel;

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getCoinCurrent() {
        return coinCurrent;
    }

    public void setCoinCurrent(int coinCurrent) {
        this.coinCurrent = coinCurrent;
    }

    public String getRegCode() {
        return regCode;
    }

    public void setRegCode(String regCode) {
        this.regCode = regCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getVoucherCount() {
        return voucherCount;
    }

    public void setVoucherCount(int voucherCount) {
        this.voucherCount = voucherCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsCertificated() {
        return isCertificated;
    }

    public void setIsCertificated(String isCertificated) {
        this.isCertificated = isCertificated;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIsBindCard() {
        return isBindCard;
    }

    public void setIsBindCard(String isBindCard) {
        this.isBindCard = isBindCard;
    }

    public String getIsManager() {
        return isManager;
    }

    public void setIsManager(String isManager) {
        this.isManager = isManager;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(String buyStatus) {
        this.buyStatus = buyStatus;
    }

    /**
     * Reads the same field as isBindQQ(), so the two getters always agree.
     */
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

    /**
     * Under JavaBeans naming this pair forms a property called bindQQ, while
     * getIsBindQQ/setIsBindQQ form one called isBindQQ; one field backs both.
     */
    public boolean isBindQQ() {
        return isBindQQ;
    }

    public void setBindQQ(boolean bindQQ) {
        isBindQQ = bindQQ;
    }

    /**
     * Same arrangement as isBindQQ: property bindWX here and isBindWX through the other pair, one
     * field behind both.
     */
    public boolean isBindWX() {
        return isBindWX;
    }

    public void setBindWX(boolean bindWX) {
        isBindWX = bindWX;
    }

    public String getTaskBuy() {
        return taskBuy;
    }

    public void setTaskBuy(String taskBuy) {
        this.taskBuy = taskBuy;
    }

    public String getIsUserIndividualization() {
        return isUserIndividualization;
    }

    public void setIsUserIndividualization(String isUserIndividualization) {
        this.isUserIndividualization = isUserIndividualization;
    }

    /**
     * joinMarker is an int, marker a String and markerMoney a double, and no method ties the three
     * together, so keeping them consistent rests on whoever fills the bean.
     */
    public int getJoinMarker() {
        return joinMarker;
    }

    public void setJoinMarker(int joinMarker) {
        this.joinMarker = joinMarker;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public double getMarkerMoney() {
        return markerMoney;
    }

    public void setMarkerMoney(double markerMoney) {
        this.markerMoney = markerMoney;
    }

    /**
     * These fields come after their accessors, as shareCode and isChannel do; declaration order
     * does not change how they are initialised or read.
     */
    private String taskBuy;
    private String isUserIndividualization;
    private int joinMarker;
    private String marker;
    private double markerMoney;

}
