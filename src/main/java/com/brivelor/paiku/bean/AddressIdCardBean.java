/*
 * Holds one delivery address together with an identity card record in plain String fields, each
 * with a getter and setter. Every field starts null, and nothing here checks or formats the
 * values.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 下单页的默认收货地址和身份证信息。
 */
public class AddressIdCardBean implements Serializable {
    /**
     * addressId and userCardId are separate id fields; setting one does not touch the other.
     */
    private String addressId;
    private String province;
    private String city;
    private String area;
    private String detailAddress;
    private String phone;
    private String recipientName;
    private String userCardId;
    private String realName;
    /**
     * idCardNum is kept as text, so leading zeros or a trailing letter are kept exactly as set.
     */
    private String idCardNum;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getUserCardId() {
        return userCardId;
    }

    public void setUserCardId(String userCardId) {
        this.userCardId = userCardId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }
}
