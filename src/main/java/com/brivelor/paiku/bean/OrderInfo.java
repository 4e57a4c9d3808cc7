/*
 * Holds one order's data as a plain mutable bean: goods details, a set of separate price, fee,
 * freight and premium amounts, payment status strings, recipient fields, a voucher list and the
 * user's addresses. Every getter returns its field and every setter overwrites it. No method
 * computes, validates or links values, so derived figures such as a goods total must be worked out
 * by callers. Implementing Serializable lets it go through Java serialization, which also requires
 * any non-null Address and list contents to be serializable.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class's shape; adding,
 * removing or retyping a field changes it, and bytes written before such a change then fail to
 * deserialize with InvalidClassException.
 */
public class OrderInfo implements Serializable {

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 商品名称
     */
    private String goodsName;

    private String thumbnailUrl;

    /**
     * 手续费
     */
    private double serviceFee;

    /**
     * 使用余额
     */
    private double usedMoney;

    /**
     * 收货人姓名
     */
    private String receiveName;

    /**
     * 收货人电话
     */
    private String receiveTel;

    /**
     * 收货人地址
     */
    private String receiveAddress;

    /**
     * 邮政编码
     */
    private String receiveCode;

    /**
     * 商品单价
     */
    private double clientPrice;

    /**
     * 我要报价/推送提货：收购
     */
    private String orderType;

    /**
     * 商品Id
     */
    private String goodsId;

    /**
     * 开始价格
     */
    private double startPrice;

    /**
     * Kept apart from freight: getFeight and setFeight touch only this field, so setting freight
     * leaves feight at its old value, 0.0 if never set.
     */
    private double feight;

    /**
     * Stored independently of totalFreight; nothing here converts between the two, so a caller
     * that updates one must set the other itself.
     */
    private double totalFreightRmb;

    private double totalFreight;

    /**
     * 价格单位
     */
    private String priceUnit;

    /**
     * 一口价
     */
    private double transPrice;//交易价格，竞品价格

    /**
     * 支付方式
     */
    private String paymentMethod;

    /**
     * 支付状态描述
     */
    private String paymentStatusMc;

    /**
     * 支付状态
     */
    private String paymentStatus;

    /**
     * 价格Id
     */
    private String priceId;

    /**
     * 佣金
     */
    private double commission;

    /**
     * 运费
     */
    private double freight;

    /**
     * 运费手续费
     */
    private double freightServiceFee;

    /**
     * 保费
     */
    private double premiumAmount;

    /**
     * 保费（人民币）
     */
    private double premiumRmb;

    /**
     * ID
     */
    private String id;

    /**
     * 商品名
     */
    private String kindName;

    /**
     * 地址ID
     */
    private String addressId;

    /**
     * 商品状态
     */
    private String transferStatus;

    /**
     * 商品颜色
     */
    private String goodsColor;

    /**
     * 购买数量
     */
    private int buyNum;

    /**
     * 提货 -- 已支付
     */
    private String ifPay;

    /**
     * 用户默认地址
     */
    private String isDefault;

    /**
     * 优惠券对象列表
     */
    private List<vouchers> provideEntityList;

    /**
     * Static nested type, so an instance holds no hidden reference to an OrderInfo and can be
     * built on its own; it implements Serializable so entries in provideEntityList can be
     * serialized along with the order.
     */
    public static class vouchers implements Serializable {

        /**
         * 优惠券编号
         */
        private String voucherCode;

        /**
         * 优惠券额度
         */
        private double actualMoney;

        /**
         * 最低使用额度
         */
        private double minPrice;

        /**
         * 到期时间
         */
        private String endTime;

        /**
         * 优惠券图片
         */
        private String picPhoneKind;

        /**
         * 展示到期时间
         */
        private String endTimeShow;

        /**
         * 范围描述
         */
        private String scope;

        public String getVoucherCode() {
            return voucherCode;
        }

        public void setVoucherCode(String voucherCode) {
            this.voucherCode = voucherCode;
        }

        /**
         * actualMoney and minPrice are stored as given, with no check that either is positive or
         * that the voucher fits an order total; unset values read back as 0.0.
         */
        public double getActualMoney() {
            return actualMoney;
        }

        public void setActualMoney(double actualMoney) {
            this.actualMoney = actualMoney;
        }

        public double getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(double minPrice) {
            this.minPrice = minPrice;
        }

        public String getEndTime() {
            return endTime;
        }

        /**
         * endTime and endTimeShow are separate strings; setting one does not change the other, so
         * a caller wanting both must set each.
         */
        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getPicPhoneKind() {
            return picPhoneKind;
        }

        public void setPicPhoneKind(String picPhoneKind) {
            this.picPhoneKind = picPhoneKind;
        }

        public String getEndTimeShow() {
            return endTimeShow;
        }

        public void setEndTimeShow(String endTimeShow) {
            this.endTimeShow = endTimeShow;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }
    }

    /**
     * 支付金额
     */
    private double havePayMoney;
    /**
     * payMoney, realMoney and havePayMoney are three unrelated doubles here; no method derives one
     * from another or from the fees.
     */
    private double payMoney;
    private double realMoney;

    /**
     * 商品总计外汇
     */
    private double sumAmount;

    /**
     * 商品总计
     */
    private double goodsAmountRmb;

    /**
     * Independent of userAddressEntity: nothing checks that the single address is an element of
     * this list, and the list is null until set.
     */
    private List<Address> userAddressEntityList;

    /**
     * Read through isIfNotEnd, the JavaBeans form for a boolean property; it is false unless a
     * setter or deserializer stores true.
     */
    private boolean ifNotEnd;

    /**
     * 收获地址对象
     */

    private Address userAddressEntity;


    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public double getUsedMoney() {
        return usedMoney;
    }

    public void setUsedMoney(double usedMoney) {
        this.usedMoney = usedMoney;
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

    /**
     * clientPrice is a unit price only; for example clientPrice 12.5 with buyNum 3 is never
     * multiplied to 37.5 in this class, so callers compute such totals.
     */
    public double getClientPrice() {
        return clientPrice;
    }

    public void setClientPrice(double clientPrice) {
        this.clientPrice = clientPrice;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public double getTransPrice() {
        return transPrice;
    }

    public void setTransPrice(double transPrice) {
        this.transPrice = transPrice;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentStatusMc() {
        return paymentStatusMc;
    }

    public void setPaymentStatusMc(String paymentStatusMc) {
        this.paymentStatusMc = paymentStatusMc;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    /**
     * All money fields are binary doubles: 0.1 + 0.2 gives 0.30000000000000004, so sums of fees
     * such as serviceFee, commission and freightServiceFee should be rounded before display or
     * equality checks.
     */
    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    /**
     * Returns only freight; feight, totalFreight and totalFreightRmb are separate fields with
     * their own accessors.
     */
    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getFreightServiceFee() {
        return freightServiceFee;
    }

    public void setFreightServiceFee(double freightServiceFee) {
        this.freightServiceFee = freightServiceFee;
    }

    public double getPremiumAmount() {
        return premiumAmount;
    }

    public void setPremiumAmount(double premiumAmount) {
        this.premiumAmount = premiumAmount;
    }

    public double getHavePayMoney() {
        return havePayMoney;
    }

    public void setHavePayMoney(double havePayMoney) {
        this.havePayMoney = havePayMoney;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public double getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(double realMoney) {
        this.realMoney = realMoney;
    }

    /**
     * Returns the stored list reference itself, so a caller that adds or removes vouchers changes
     * this order's list; null if never set.
     */
    public List<vouchers> getProvideEntityList() {
        return provideEntityList;
    }

    /**
     * Keeps the passed reference rather than a copy, so later changes the caller makes to that
     * list show through this object.
     */
    public void setProvideEntityList(List<vouchers> provideEntityList) {
        this.provideEntityList = provideEntityList;
    }

    public List<Address> getUserAddressEntityList() {
        return userAddressEntityList;
    }

    public void setUserAddressEntityList(List<Address> userAddressEntityList) {
        this.userAddressEntityList = userAddressEntityList;
    }

    public boolean isIfNotEnd() {
        return ifNotEnd;
    }

    public void setIfNotEnd(boolean ifNotEnd) {
        this.ifNotEnd = ifNotEnd;
    }

    public double getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(double sumAmount) {
        this.sumAmount = sumAmount;
    }

    public double getGoodsAmountRmb() {
        return goodsAmountRmb;
    }

    public void setGoodsAmountRmb(double goodsAmountRmb) {
        this.goodsAmountRmb = goodsAmountRmb;
    }

    public double getFeight() {
        return feight;
    }

    public void setFeight(double feight) {
        this.feight = feight;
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
     * goodsSize is declared further down the class; Java lets methods use a field before its
     * textual declaration, so this order is legal.
     */
    public String getGoodsSize() {
        return goodsSize;
    }

    public void setGoodsSize(String goodsSize) {
        this.goodsSize = goodsSize;
    }

    /**
     * premiumRmb and premiumAmount are separate values; this class does no currency conversion
     * between them.
     */
    public double getPremiumRmb() {
        return premiumRmb;
    }

    public void setPremiumRmb(double premiumRmb) {
        this.premiumRmb = premiumRmb;
    }

    /**
     * 尺码字段
     */
    private String goodsSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKindName() {
        return kindName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getTransferStatus() {
        return transferStatus;
    }

    public void setTransferStatus(String transferStatus) {
        this.transferStatus = transferStatus;
    }

    public String getGoodsColor() {
        return goodsColor;
    }

    public void setGoodsColor(String goodsColor) {
        this.goodsColor = goodsColor;
    }

    /**
     * buyNum is stored as given with no lower bound, so 0 or a negative count is accepted; unset
     * it reads as 0.
     */
    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getIfPay() {
        return ifPay;
    }

    public void setIfPay(String ifPay) {
        this.ifPay = ifPay;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Nothing here keeps this address in step with addressId or the receiveName, receiveTel,
     * receiveAddress and receiveCode fields; each is set separately.
     */
    public Address getUserAddressEntity() {
        return userAddressEntity;
    }

    public void setUserAddressEntity(Address userAddressEntity) {
        this.userAddressEntity = userAddressEntity;
    }
}
