/*
 * Holds one order's detail as plain state: order number and status, the goods with two spec
 * name/value pairs, price figures, receiver and shipping data, linked address and ID-card objects,
 * shop data and payment timing. Every method is a getter or setter for a single field, and no
 * method reads any other field, so nothing here is computed, checked or kept in step. Only
 * setGoodsName and setShopName differ from plain assignment: they store the result of
 * StringUtils.recallString rather than the argument itself.
 */
package com.brivelor.paiku.bean;

import com.brivelor.paiku.baselibrary.util.StringUtils;

import java.io.Serializable;

/**
 * Implements Serializable, so Java serialization writes every field, including the nested Address
 * and IdCardBean references; those types must also be serializable for that to succeed.
 */
public class FantasyOrderDetailBean implements Serializable {

    private String orderNo;
    /**
     * orderState and orderStateMc are independent fields, and setting one never updates the other,
     * so a caller that changes the state must set both to keep them matching.
     */
    private String orderState;
    private String orderStateMc;
    /**
     * buyNum and stock are plain ints that default to 0 until set, and nothing relates one to the
     * other.
     */
    private int buyNum;
    private String fromCountry;
    /**
     * freight and priceFreight are separate doubles; nothing copies one into the other.
     */
    private double freight;
    private String addressId;
    /**
     * The receive* strings are stored apart from userAddressEntity, so changing the address object
     * leaves them as they were, and the reverse holds too.
     */
    private String    receiveName;
    private String   receiveTel;
    private String   receiveAddress;
    private String   expressCompany;
    private String   expressNo;
    /**
     * Stays null until set; the getter returns the same reference the setter received, so changes
     * made through that object show up here.
     */
    private Address userAddressEntity;
    private IdCardBean    userIdCardEntity;
    private String    goodsId;
    private String goodsName;
    private String    goodsThumbnailUrl;
    private double goodsPrice;
    /**
     * nameFirst/valFirst and nameSecond/valSecond form two name-value pairs kept as four plain
     * strings; only the caller ties each name to its value.
     */
    private String    nameFirst;
    private String    valFirst;
    private String    nameSecond;
    private String    valSecond;
    private String    priceUnit;
    private int stock;
    private double priceFreight;
    /**
     * The amounts are stored exactly as set, and none is derived here from goodsPrice, buyNum,
     * freight or serviceFee: with goodsPrice 10.0 and buyNum 3, getPriceTotal still returns
     * whatever setPriceTotal received, not 30.0.
     */
    private double priceTotal;
    private double priceOrder;
    private double rateKey;
    private double  serviceFee;
    private String    createTime;
    private String    realName;
    /**
     * Held as a String rather than a boolean, and the class gives its values no meaning.
     */
    private String    isUploadCard;
    //订单过期的时间
    private long    residualPaymentTime;
    private double usedMoney;
    private String   shopId;
    private String   shopName;
    private String   logo;
    private double priceWaitPay;
    private String adjustStatus;//调价订单状态
    /**
     * Like orderStateMc, adjustStatusMc is set separately from adjustStatus and never follows it.
     */
    private String adjustStatusMc;
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderStateMc() {
        return orderStateMc;
    }

    public void setOrderStateMc(String orderStateMc) {
        this.orderStateMc = orderStateMc;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getFromCountry() {
        return fromCountry;
    }

    public void setFromCountry(String fromCountry) {
        this.fromCountry = fromCountry;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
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

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public Address getUserAddressEntity() {
        return userAddressEntity;
    }

    public void setUserAddressEntity(Address userAddressEntity) {
        this.userAddressEntity = userAddressEntity;
    }

    public IdCardBean getUserIdCardEntity() {
        return userIdCardEntity;
    }

    public void setUserIdCardEntity(IdCardBean userIdCardEntity) {
        this.userIdCardEntity = userIdCardEntity;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        // Stores the return value of StringUtils.recallString, so getGoodsName returns that result
        // rather than the raw argument passed here.
        this.goodsName = StringUtils.recallString(goodsName);
    }

    public String getGoodsThumbnailUrl() {
        return goodsThumbnailUrl;
    }

    public void setGoodsThumbnailUrl(String goodsThumbnailUrl) {
        this.goodsThumbnailUrl = goodsThumbnailUrl;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getNameFirst() {
        return nameFirst;
    }

    public void setNameFirst(String nameFirst) {
        this.nameFirst = nameFirst;
    }

    public String getValFirst() {
        return valFirst;
    }

    public void setValFirst(String valFirst) {
        this.valFirst = valFirst;
    }

    public String getNameSecond() {
        return nameSecond;
    }

    public void setNameSecond(String nameSecond) {
        this.nameSecond = nameSecond;
    }

    public String getValSecond() {
        return valSecond;
    }

    public void setValSecond(String valSecond) {
        this.valSecond = valSecond;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public double getPriceFreight() {
        return priceFreight;
    }

    public void setPriceFreight(double priceFreight) {
        this.priceFreight = priceFreight;
    }

    public double getPriceTotal() {
        return priceTotal;
    }

    public void setPriceTotal(double priceTotal) {
        this.priceTotal = priceTotal;
    }

    public double getPriceOrder() {
        return priceOrder;
    }

    public void setPriceOrder(double priceOrder) {
        this.priceOrder = priceOrder;
    }

    public double getRateKey() {
        return rateKey;
    }

    public void setRateKey(double rateKey) {
        this.rateKey = rateKey;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIsUploadCard() {
        return isUploadCard;
    }

    public void setIsUploadCard(String isUploadCard) {
        this.isUploadCard = isUploadCard;
    }

    public long getResidualPaymentTime() {
        return residualPaymentTime;
    }

    /**
     * Stored as given, and the class runs no countdown, so the value changes only when this setter
     * is called again.
     */
    public void setResidualPaymentTime(long residualPaymentTime) {
        this.residualPaymentTime = residualPaymentTime;
    }

    public double getUsedMoney() {
        return usedMoney;
    }

    public void setUsedMoney(double usedMoney) {
        this.usedMoney = usedMoney;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        // As with setGoodsName, the shop name passes through StringUtils.recallString before it is
        // kept, so getShopName returns the processed value.
        this.shopName = StringUtils.recallString(shopName);
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public double getPriceWaitPay() {
        return priceWaitPay;
    }

    public void setPriceWaitPay(double priceWaitPay) {
        // priceWaitPay is not derived from priceOrder or usedMoney; each holds only what its own
        // setter stored.
        this.priceWaitPay = priceWaitPay;
    }

    public String getAdjustStatus() {
        return adjustStatus;
    }

    public void setAdjustStatus(String adjustStatus) {
        this.adjustStatus = adjustStatus;
    }

    public String getAdjustStatusMc() {
        return adjustStatusMc;
    }

    public void setAdjustStatusMc(String adjustStatusMc) {
        this.adjustStatusMc = adjustStatusMc;
    }
}
