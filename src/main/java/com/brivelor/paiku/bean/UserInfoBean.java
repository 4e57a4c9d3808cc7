/*
 * Holds the profile of the signed-in user: identity and contact fields, verification and card
 * flags, balances, task fields and marker fields. Each field has exactly one getter and one
 * setter, and nothing is validated or derived, so an unset field stays null, 0 or 0.0. The bean
 * never fills a plain identity field from its Clear counterpart or the reverse. Unlike
 * ThirdLoginBean, it has no tokenId or accessToken, so it cannot carry a session.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 用户信息。带 Clear 的字段是未隐藏的原文。
 */
public class UserInfoBean implements Serializable {
    private String id;
    private String userName;
    private String nickName;
    private String mobile;
    /**
     * The is-prefixed flags here are all strings; no field in this class is boolean, so each flag
     * must be compared as text.
     */
    private String isChannel;
    private String shareCode;
    private String isCertificated;
    private String isBindCard;
    /**
     * Money values are doubles, so a sum or difference computed from them can show binary
     * rounding; for example, 0.3 - 0.1 gives 0.19999999999999998 rather than 0.2.
     */
    private double accountMoney;
    private double usedAccountMoney;
    private double marginMoney;
    /**
     * The field name is spelled trasferMarginBalence, and its getter and setter repeat that
     * spelling, so it must be used exactly as written.
     */
    private double trasferMarginBalence;
    private String idCard;
    /**
     * Where the full identity number is needed, read this field rather than idCard; the same split
     * applies to realName and realNameClear.
     */
    private String idCardClear;
    private String realName;
    private String realNameClear;
    private String headImage;
    private String taskBuy;
    private String versionNewStatus;
    /**
     * An int that defaults to 0 when never set, which cannot be told apart from an explicit 0
     * days.
     */
    private int taskSurplusDays;
    private String taskCertificated;
    private String isUserIndividualization;
    private String marker;
    /**
     * An int, unlike marker, which is a string; when never set they default to 0 and null.
     */
    private int joinMarker;
    private double markerMoney;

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

    public double getTrasferMarginBalence() {
        return trasferMarginBalence;
    }

    public void setTrasferMarginBalence(double trasferMarginBalence) {
        this.trasferMarginBalence = trasferMarginBalence;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCardClear() {
        return idCardClear;
    }

    public void setIdCardClear(String idCardClear) {
        this.idCardClear = idCardClear;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealNameClear() {
        return realNameClear;
    }

    public void setRealNameClear(String realNameClear) {
        this.realNameClear = realNameClear;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getTaskBuy() {
        return taskBuy;
    }

    public void setTaskBuy(String taskBuy) {
        this.taskBuy = taskBuy;
    }

    public String getVersionNewStatus() {
        return versionNewStatus;
    }

    public void setVersionNewStatus(String versionNewStatus) {
        this.versionNewStatus = versionNewStatus;
    }

    public int getTaskSurplusDays() {
        return taskSurplusDays;
    }

    public void setTaskSurplusDays(int taskSurplusDays) {
        this.taskSurplusDays = taskSurplusDays;
    }

    public String getTaskCertificated() {
        return taskCertificated;
    }

    public void setTaskCertificated(String taskCertificated) {
        this.taskCertificated = taskCertificated;
    }

    public String getIsUserIndividualization() {
        return isUserIndividualization;
    }

    public void setIsUserIndividualization(String isUserIndividualization) {
        this.isUserIndividualization = isUserIndividualization;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public int getJoinMarker() {
        return joinMarker;
    }

    public void setJoinMarker(int joinMarker) {
        this.joinMarker = joinMarker;
    }

    public double getMarkerMoney() {
        return markerMoney;
    }

    public void setMarkerMoney(double markerMoney) {
        this.markerMoney = markerMoney;
    }
}
