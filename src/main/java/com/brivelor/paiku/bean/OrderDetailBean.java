/*
 * Holds the detail of one order as a Serializable set of private properties, each with one getter
 * that returns it and one setter that stores the value unchanged. Unlike the list order bean,
 * goodsAmount is a double here, and startTime, paySucTime and freightSucTime are boxed Long, so
 * those three can be null when absent while the primitive fields default to 0. Fees, deposit and
 * totals are stored as received; no field is computed from another.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and bytes serialized before the change then fail with
 * InvalidClassException.
 */
public class OrderDetailBean implements Serializable {

    /**
     * id : string
     * orderNo : string
     * orderStatus : string
     * orderStatusMc : string
     * receiveName : string
     * receiveTel : string
     * receiveAddress : string
     * receiveCode : string
     * goodsName : string
     * thumbnailUrl : string
     * startTime : 0
     * clientPrice : 0
     * transPrice : 0
     * priceUnit : string
     * goodsId : string
     * paymentStatus : string
     * startTimeShow : string
     * createTime : string
     * address : string
     * commission : 0
     * serviceFee : 0
     * goodsAmount : 0
     * goodsAmountRmb : 0
     * voucherMoney : 0
     * paySucTime : 0
     * freight : 0
     * premiumAmount : 0
     * totalFreightRmb : 0
     * totalFreight : 0
     * freightSucTime : 0
     * totalNopremiumRmb : 0
     * havePayRmb : 0
     * realMoney : 0
     * freightServiceFee : 0
     * afterSaleStatus : 0
     * collectGoodsCountdown : 0
     * pickupFee: 0
     * packFee: 0
     */

    private String id;
    private String orderNo;
    private String orderStatus;
    private String orderStatusMc;
    private String receiveName;
    private String receiveTel;
    private String receiveAddress;
    private String receiveCode;//提货码
    private String goodsName;
    private String thumbnailUrl;
    /**
     * Boxed Long, so a missing start time is null rather than 0; unboxing it, as in long t =
     * getStartTime(), throws NullPointerException in that case.
     */
    private Long startTime;
    private double clientPrice;
    private double transPrice;
    private String priceUnit;
    private String goodsId;
    private String paymentStatus;
    private String startTimeShow;
    private String createTime;
    private String address;
    private double commission;
    private double serviceFee;
    /**
     * goodsAmount is a double here while the list order bean holds it as a String, so copying
     * between them needs Double.parseDouble or String.valueOf.
     */
    private double goodsAmount;
    private double goodsAmountRmb;
    private double voucherMoney;
    /**
     * pickupFee and packFee are not added into any total by this class; a displayed sum must be
     * computed by the caller.
     */
    private double pickupFee;//提货手续费
    private double packFee;//包装费
    /**
     * paySucTime and freightSucTime are boxed Long and may be null, unlike payTime in the list
     * bean, which is a primitive long that reads 0 when unset.
     */
    private Long  paySucTime;
    private double freight;//快递费
    private double premiumAmount;//升水费
    private double totalFreightRmb;
    private double totalFreight;
    private Long freightSucTime;
    /**
     * Stored as received; it is not computed here from totalFreightRmb or premiumAmount.
     */
    private double totalNopremiumRmb;
    private double havePayRmb;//排拍：商品1个礼品1个 应付人民币
    private double realMoney;//排拍：（大陆人购买下有权限商品） 用户- 平台 实付款
    private double freightServiceFee;//排拍：押金
    /**
     * afterSaleStatus is an int, so a check against the allowed value is numeric; an absent value
     * stays 0, which does not match the 1 given in the field comment.
     */
    private int afterSaleStatus;//是否可以申请售后：1-可

    /**
     * Primitive long, so an unset countdown reads as 0, not null; nothing here decrements it.
     */
    private long collectGoodsCountdown;//（头部有时间数字，但是只有一个） 领取时间 3天
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusMc() {
        return orderStatusMc;
    }

    public void setOrderStatusMc(String orderStatusMc) {
        this.orderStatusMc = orderStatusMc;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceiveTel() {
        return receiveTel;
    }

    public void setReceiveTel(String receiveTel) {
        this.receiveTel = receiveTel;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getReceiveCode() {
        return receiveCode;
    }

    public void setReceiveCode(String receiveCode) {
        this.receiveCode = receiveCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * May return null; check it before unboxing or comparing with a long.
     */
    public Long getStartTime() {
        return startTime;
    }

    /**
     * Accepts null, which clears the start time.
     */
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public double getClientPrice() {
        return clientPrice;
    }

    public void setClientPrice(double clientPrice) {
        this.clientPrice = clientPrice;
    }

    public double getTransPrice() {
        return transPrice;
    }

    public void setTransPrice(double transPrice) {
        this.transPrice = transPrice;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getStartTimeShow() {
        return startTimeShow;
    }

    public void setStartTimeShow(String startTimeShow) {
        this.startTimeShow = startTimeShow;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public double getGoodsAmountRmb() {
        return goodsAmountRmb;
    }

    public void setGoodsAmountRmb(double goodsAmountRmb) {
        this.goodsAmountRmb = goodsAmountRmb;
    }

    public double getVoucherMoney() {
        return voucherMoney;
    }

    public void setVoucherMoney(double voucherMoney) {
        this.voucherMoney = voucherMoney;
    }

    /**
     * May return null when no payment time was set.
     */
    public Long getPaySucTime() {
        return paySucTime;
    }

    public void setPaySucTime(Long paySucTime) {
        this.paySucTime = paySucTime;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getPremiumAmount() {
        return premiumAmount;
    }

    public void setPremiumAmount(double premiumAmount) {
        this.premiumAmount = premiumAmount;
    }

    public double getTotalFreightRmb() {
        return totalFreightRmb;
    }

    public void setTotalFreightRmb(double totalFreightRmb) {
        this.totalFreightRmb = totalFreightRmb;
    }

    public double getTotalFreight() {
        return totalFreight;
    }

    public void setTotalFreight(double totalFreight) {
        this.totalFreight = totalFreight;
    }

    /**
     * May return null when no freight payment time was set.
     */
    public Long getFreightSucTime() {
        return freightSucTime;
    }

    public void setFreightSucTime(Long freightSucTime) {
        this.freightSucTime = freightSucTime;
    }

    public double getTotalNopremiumRmb() {
        return totalNopremiumRmb;
    }

    public void setTotalNopremiumRmb(double totalNopremiumRmb) {
        this.totalNopremiumRmb = totalNopremiumRmb;
    }

    public double getHavePayRmb() {
        return havePayRmb;
    }

    public void setHavePayRmb(double havePayRmb) {
        this.havePayRmb = havePayRmb;
    }

    public double getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(double realMoney) {
        this.realMoney = realMoney;
    }

    public double getFreightServiceFee() {
        return freightServiceFee;
    }

    public void setFreightServiceFee(double freightServiceFee) {
        this.freightServiceFee = freightServiceFee;
    }

    /**
     * Returns 0 unless a value was set.
     */
    public int getAfterSaleStatus() {
        return afterSaleStatus;
    }

    public void setAfterSaleStatus(int afterSaleStatus) {
        this.afterSaleStatus = afterSaleStatus;
    }

    public long getCollectGoodsCountdown() {
        return collectGoodsCountdown;
    }

    public void setCollectGoodsCountdown(long collectGoodsCountdown) {
        this.collectGoodsCountdown = collectGoodsCountdown;
    }

    public double getPickupFee() {
        return pickupFee;
    }

    public void setPickupFee(double pickupFee) {
        this.pickupFee = pickupFee;
    }

    /**
     * Defaults to 0.0, so an order whose packing fee was never set reads the same as one with no
     * packing fee.
     */
    public double getPackFee() {
        return packFee;
    }

    public void setPackFee(double packFee) {
        this.packFee = packFee;
    }
}
