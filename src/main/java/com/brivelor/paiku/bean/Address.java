/*
 * Holds one shipping address in private String fields, each with a plain getter and setter, and
 * can be serialized. The eight-argument constructor fills everything except userId and zipCode,
 * which stay null until their setters are called. The no-argument constructor leaves every field
 * null.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 收货地址。按 Serializable 在 Intent / Bundle 里传递。
 */
public class Address implements Serializable {
    private String id;
    private String userId;
    private String recipientName;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String detailAddress;
    private String zipCode;
    /**
     * The default flag is a String, so callers compare its text rather than a boolean.
     */
    private String isDefault;

    public Address() {
    }

    /**
     * The argument order differs from the field order: isDefault comes before phone and
     * recipientName, so positional calls must follow this signature exactly.
     */
    public Address(String id, String province, String city, String area, String detailAddress, String isDefault, String phone, String recipientName) {
        this.id = id;
        this.province = province;
        this.city = city;
        this.area = area;
        this.detailAddress = detailAddress;
        this.isDefault = isDefault;
        this.phone = phone;
        this.recipientName = recipientName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
