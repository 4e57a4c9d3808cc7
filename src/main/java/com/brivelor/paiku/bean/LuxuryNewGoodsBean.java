/*
 * Holds one new luxury good for a listing: id, brand, name, price with its unit, thumbnail and
 * discount data.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 奢侈品新品。
 */
public class LuxuryNewGoodsBean implements Serializable {
    /**
     * The fields mirror a subset of LuxuryDetail.GoodMessBean, but the two types are unrelated, so
     * moving a value between them means copying it field by field.
     */
    private String id;
    private String goodsBrand;
    private String goodsName;
    /**
     * priceUnit is text to show with the price; unset, it reads null and price reads 0.0.
     */
    private String priceUnit;
    /**
     * price and priceDiscount are separate doubles; nothing here derives one from the other, and
     * isDiscount is a string flag rather than a boolean.
     */
    private double price;
    private String thumbnailUrl;
    private String isDiscount;
    private double priceDiscount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsBrand() {
        return goodsBrand;
    }

    public void setGoodsBrand(String goodsBrand) {
        this.goodsBrand = goodsBrand;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }

    public double getPriceDiscount() {
        return priceDiscount;
    }

    public void setPriceDiscount(double priceDiscount) {
        this.priceDiscount = priceDiscount;
    }
}
