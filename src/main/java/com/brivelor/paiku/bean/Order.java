/*
 * Holds one order's data as plain fields: identifiers, goods details, amounts, fees and freight,
 * payment, settlement and order states, shipping and receiver details, channel details and
 * timestamps. Nothing is computed and no field checks or updates another. Unset numeric fields
 * read as 0.0 (payTime as 0L) and unset text fields read as null. Many fields have only a getter,
 * so this class gives no public way to change them. The rest have a matching getter and setter
 * pair.
 */
package com.brivelor.paiku.bean;

/**
 * Each accessor only returns or assigns its own field, so keeping related values consistent is
 * left to whoever fills the object, for example a code field and its Mc field, or an amount and
 * its Rmb counterpart.
 */
public class Order {

    /**
     * orderId and orderNo are separate fields with no link between them; setOrderNo leaves orderId
     * unchanged.
     */
    private String orderId; //订单编号
    /**
     * Kept as a String, unlike the double amount fields, so it must be parsed before any
     * arithmetic; a null here is not the same as a zero amount.
     */
    private String goodsAmount;//商品总金额
    private String receiveName; //收货人
    private String goodsPic;
    /**
     * A double defaulting to 0.0, so an unset commission cannot be told apart from a real zero;
     * the same holds for every double field here.
     */
    private double commission;//交易佣金
    private double serviceFee;// 交易手续费
    private String receiveAddress;//收货地址
    private double havePayRmb; //已付款（人民币）
    private double totalFreight;//总运费
    private double goodsAmountTotal; //总商品价格
    private double goodsAmountTotalRmb;//总商品价格（人民币）
    private double goodsAmountRmb;//商品价格（人民币）
    /**
     * Currency unit as free text; the class does no conversion between these unit strings and the
     * Rmb fields.
     */
    private String moneyUnit;
    private double totalRmb; //人民币
    /**
     * payTime is the only long time field; all the other times are Strings stored as given, with
     * no parsing or format check.
     */
    private long payTime;
    private String goodsSize;//尺码
    private String mobile;//手机号
    private String settlementStatus;// 结算状态
    private String address;//地址
    /**
     * Text field, not a double like totalFreight, so it needs parsing before use as a number.
     */
    private String payEndFreight;
    private String lotNo;
    private String orderNo;//订单号
    private String orderType;//订单类型
    private String goodsId;//商品ID
    private String goodsName;//商品名称
    private String startTime;//起始时间
    private double startPrice;//起始出价金额
    private String priceId;//价格ID
    private String thumbnailUrl;//商品缩略图地址
    private double clientPrice;//客户成交价
    private String priceUnit;//价格单位
    private double totalFreightRmb;//总运费（人民币）
    /**
     * careteTime and createdTime are separate fields, each with its own getter, and setCareteTime
     * never updates createdTime.
     */
    private String careteTime;//创建时间
    private String paymentState;//付款状态
    private String paymentStateMc;//付款状态 名称
    private String expressCompany;
    private String expressNo;
    private double realMoney;
    private double premiumAmount; //溢价

    /**
     * The channel fields through idCardNum have getters only.
     */
    private String channelRealName; //渠道真实姓名
    private String channelName;
    private String channelMobile; //渠道手机号
    private String channelState;
    private String channelStateMc; //渠道状态名称
    private String channelType;
    private String channelTypeMc;
    private String channelUserName;
    private String realName;
    private String idCardNum; //身份证号

    private String createdTime;//开单日期
    private String userName;
    private String businessUserid;

    private double voucherMoney;//红包金额

    /**
     * orderStateMc and orderState are independent; setting one never updates the other.
     */
    private String orderStateMc;//订单状态名称
    private String orderState;//订单状态
    /**
     * buyNum is text, so a quantity must be parsed before counting.
     */
    private String buyNum;

    private String goodsColor;

    private String freightUnit;//运费货币单位

    private String cardId;

    /**
     * isUploadCard and isCancel are Strings rather than booleans; they can be null and their
     * allowed values are not checked here.
     */
    private String isUploadCard;
    private String settlementStatusMc;
    /**
     * sumAmount is one of the few amounts with a setter.
     */
    private double sumAmount;
    private String pkId;

    private String kindName;//商品类别
    private String isCancel;

    private double transPrice;

    /**
     * freight and totalFreight are separate values; neither is derived from the other.
     */
    private double freight;


    /**
     * This run of getters, through getLotNo, has no matching setters.
     */
    public String getRealName() {
        return realName;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public String getFreightUnit() {
        return freightUnit;
    }

    public String getKindName() {
        return kindName;
    }

    public String getGoodsColor() {
        return goodsColor;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public String getCardId() {
        return cardId;
    }

    public String getIsUploadCard() {
        return isUploadCard;
    }

    public double getFreight() {
        return freight;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public double getCommission() {
        return commission;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public double getHavePayRmb() {
        return havePayRmb;
    }

    public double getTotalFreight() {
        return totalFreight;
    }

    public double getGoodsAmountTotal() {
        return goodsAmountTotal;
    }

    public double getGoodsAmountTotalRmb() {
        return goodsAmountTotalRmb;
    }

    public String getMoneyUnit() {
        return moneyUnit;
    }

    public double getTotalRmb() {
        return totalRmb;
    }

    public long getPayTime() {
        return payTime;
    }

    public String getGoodsSize() {
        return goodsSize;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSettlementStatus() {
        return settlementStatus;
    }

    public String getAddress() {
        return address;
    }

    public String getPayEndFreight() {
        return payEndFreight;
    }

    public String getLotNo() {
        return lotNo;
    }

    /**
     * From here through setRealMoney, fields come in getter and setter pairs that store and return
     * the value as given.
     */
    public double getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(double sumAmount) {
        this.sumAmount = sumAmount;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public double getClientPrice() {
        return clientPrice;
    }

    public void setClientPrice(double clientPrice) {
        this.clientPrice = clientPrice;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getCareteTime() {
        return careteTime;
    }

    public void setCareteTime(String careteTime) {
        this.careteTime = careteTime;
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

    public String getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(String paymentState) {
        this.paymentState = paymentState;
    }

    public String getPaymentStateMc() {
        return paymentStateMc;
    }

    public void setPaymentStateMc(String paymentStateMc) {
        this.paymentStateMc = paymentStateMc;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    /**
     * Refers to payEndTime, which is declared further down; field order does not affect access in
     * Java.
     */
    public String getPayEndTime() {
        return payEndTime;
    }

    public void setPayEndTime(String payEndTime) {
        this.payEndTime = payEndTime;
    }

    /**
     * Declared after its accessors; it starts as null until setPayEndTime is called.
     */
    private String payEndTime;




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

    public String getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public double getTransPrice() {
        return transPrice;
    }

    public void setTransPrice(double transPrice) {
        this.transPrice = transPrice;
    }

    public double getGoodsAmountRmb() {
        return goodsAmountRmb;
    }

    public void setGoodsAmountRmb(double goodsAmountRmb) {
        this.goodsAmountRmb = goodsAmountRmb;
    }

    public double getTotalFreightRmb() {
        return totalFreightRmb;
    }

    public void setTotalFreightRmb(double totalFreightRmb) {
        this.totalFreightRmb = totalFreightRmb;
    }

    public double getPremiumAmount() {
        return premiumAmount;
    }

    public void setPremiumAmount(double premiumAmount) {
        this.premiumAmount = premiumAmount;
    }

    public double getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(double realMoney) {
        this.realMoney = realMoney;
    }

    /**
     * Channel, user and voucher fields below are read-only through this class.
     */
    public String getBusinessUserid() {
        return businessUserid;
    }

    public String getChannelMobile() {
        return channelMobile;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelRealName() {
        return channelRealName;
    }

    public String getChannelState() {
        return channelState;
    }

    public String getChannelStateMc() {
        return channelStateMc;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getChannelTypeMc() {
        return channelTypeMc;
    }

    public String getChannelUserName() {
        return channelUserName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    /**
     * receiveTel has no setter, so within this class it stays null.
     */
    public String getReceiveTel() {
        return receiveTel;
    }

    private String receiveTel;

    public String getSettlementStatusMc() {
        return settlementStatusMc;
    }

    public String getUserName() {
        return userName;
    }

    public double getVoucherMoney() {
        return voucherMoney;
    }


}
