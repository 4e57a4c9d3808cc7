/*
 * Holds one identity-card record: an id, the name and the card number each in two forms, plus
 * front and back photo addresses.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 身份证。带 Clear 的字段是未隐藏的原文。
 */
public class IdCardBean implements Serializable {
    private String id;
    /**
     * realName and realNameClear are set separately; nothing here derives one from the other, so
     * both must be filled for views that need each form.
     */
    private String realName;
    private String realNameClear;
    /**
     * The same holds for idCardNum and idCardNumClear; the Clear values carry the full text, so
     * keep them out of logs.
     */
    private String idCardNum;
    private String idCardNumClear;
    /**
     * The photo fields store addresses only, not image data.
     */
    private String frontPhotoUrl;
    private String backPhotoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getIdCardNumClear() {
        return idCardNumClear;
    }

    public void setIdCardNumClear(String idCardNumClear) {
        this.idCardNumClear = idCardNumClear;
    }

    public String getFrontPhotoUrl() {
        return frontPhotoUrl;
    }

    public void setFrontPhotoUrl(String frontPhotoUrl) {
        this.frontPhotoUrl = frontPhotoUrl;
    }

    public String getBackPhotoUrl() {
        return backPhotoUrl;
    }

    public void setBackPhotoUrl(String backPhotoUrl) {
        this.backPhotoUrl = backPhotoUrl;
    }
}
