/*
 * Holds the price figures of one order as nine separate doubles plus a String unit, each with a
 * plain getter and setter. No figure is computed from the others, so priceTotal, sumAmount and
 * serviceFeeTotal hold whatever value was last set, not a sum of parts. Unlike the other beans in
 * this package, the class does not implement Serializable.
 */
package com.brivelor.paiku.bean;

public class LuxuryOrderPriceBean {
    private double goodsRate;

    public double getGoodsRate() {
        return goodsRate;
    }

    public void setGoodsRate(double goodsRate) {
        this.goodsRate = goodsRate;
    }

    public double getGoodsAmountRmb() {
        return goodsAmountRmb;
    }

    public void setGoodsAmountRmb(double goodsAmountRmb) {
        this.goodsAmountRmb = goodsAmountRmb;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * unit is the only non-numeric field and stays null until set, while every double defaults to
     * 0.0.
     */
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getTotalFreightRmb() {
        return totalFreightRmb;
    }

    public void setTotalFreightRmb(double totalFreightRmb) {
        this.totalFreightRmb = totalFreightRmb;
    }

    public double getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(double sumAmount) {
        this.sumAmount = sumAmount;
    }

    public double getPriceFreight() {
        return priceFreight;
    }

    public void setPriceFreight(double priceFreight) {
        this.priceFreight = priceFreight;
    }

    public double getPriceOrder() {
        return priceOrder;
    }

    public void setPriceOrder(double priceOrder) {
        this.priceOrder = priceOrder;
    }

    public double getServiceFeeTotal() {
        return serviceFeeTotal;
    }

    public void setServiceFeeTotal(double serviceFeeTotal) {
        this.serviceFeeTotal = serviceFeeTotal;
    }

    /**
     * Returns only the stored value: with price 10.0 and priceFreight 5.0 set but priceTotal never
     * set, this still yields 0.0.
     */
    public double getPriceTotal() {
        return priceTotal;
    }

    public void setPriceTotal(double priceTotal) {
        this.priceTotal = priceTotal;
    }

    private double goodsAmountRmb;
    private double price;
    private String unit;
    private double totalFreightRmb;
    private double sumAmount;
    private double priceFreight;
    private double priceOrder;
    private double serviceFeeTotal;
    private double priceTotal;

}
