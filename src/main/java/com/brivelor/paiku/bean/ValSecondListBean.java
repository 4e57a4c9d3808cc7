/*
 * Holds one product specification row: its description, several independent price values, a
 * discount, a stock count and a memo, each read and written through a plain accessor.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

public class ValSecondListBean implements Serializable{

    /**
     * 主键ID
     */
    private String id;

    /**
     * 商品规格描述
     */
    private String valSecond;

    /**
     * 商品规格价格
     */
    private double price;
    /**
     * 商品人民币价格
     */
    private double priceRmb;

    /**
     * primaryPrice, price and priceRmb are stored separately; nothing here converts or discounts
     * one into another.
     */
    private double primaryPrice;

    /**
     * priceStr is not derived from price; a caller must set it, otherwise it stays null.
     */
    private String priceStr;

    /**
     * 商品折扣
     */
    private double discount;

    /**
     * 商品库存
     */
    private int stock;

    /**
     * 备注
     */
    private String memo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValSecond() {
        return valSecond;
    }

    public void setValSecond(String valSecond) {
        this.valSecond = valSecond;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * stock is stored as given with no lower bound; an unset value reads as 0.
     */
    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public double getPrimaryPrice() {
        return primaryPrice;
    }

    public void setPrimaryPrice(double primaryPrice) {
        this.primaryPrice = primaryPrice;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * discount is never applied to price in this class, so a discounted figure must be computed by
     * the caller.
     */
    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getPriceRmb() {
        return priceRmb;
    }

    public void setPriceRmb(double priceRmb) {
        this.priceRmb = priceRmb;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }
}
