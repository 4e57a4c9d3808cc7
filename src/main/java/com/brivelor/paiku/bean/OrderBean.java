/*
 * Holds one order record as plain mutable properties: each private field has one getter that
 * returns it and one setter that stores the argument unchanged. Nothing is checked, converted or
 * computed here, so totals, converted amounts, status labels and countdowns are only as correct as
 * the values a caller sets. Numeric fields start at 0 or 0.0 and String fields at null, so an
 * unset amount reads the same as a real zero. Fields with similar names are separate storage, and
 * writing one never changes another.
 */
package com.brivelor.paiku.bean;

public class OrderBean {
    /**
     * Several Mc fields sit beside a matching code field (orderStatus, paymentStatus,
     * channelStatus, channelType, adjustStatus, orderState), and each half of a pair is set on its
     * own, so changing a code never refreshes its label; auctionStatusMc, freightStatusMc and
     * settlementStatusMc have no code field here.
     */
    private String auctionStatusMc;
    private String freightStatusMc;
    /**
     * Payment and freight completion times are text here, while the detail bean keeps paySucTime
     * and freightSucTime as Long, so moving a value between the two beans needs a parse or a
     * format step.
     */
    private String paySucTime;
    private String freightSucTime;
    private String realName;
    private String idCardNum;
    private String freightUnit;
    private String kindName;
    private String goodsColor;
    /**
     * Quantity is held as text; arithmetic on it needs Integer.parseInt or similar, which throws
     * NumberFormatException for null, empty or non-numeric values.
     */
    private String buyNum;
    private String cardId;
    private String isUploadCard;
    /**
     * createTime, createTimeShow, careteTime and createdTime are four unrelated fields; none is
     * derived from another, so a caller must read the same one that the data source filled.
     */
    private String createTime;
    private String createTimeShow;
    /**
     * Money fields are double, so binary rounding applies: 0.1 + 0.2 gives 0.30000000000000004,
     * and a sum of freight and fees should be rounded before it is shown or compared.
     */
    private double freight;
    private String orderId;
    /**
     * goodsAmount is a String here but a double in the detail bean; a missing value reads as null
     * here and as 0.0 there.
     */
    private String goodsAmount;
    private String receiveName;
    private String goodsPic;
    private double commission;
    private double serviceFee;
    private String receiveAddress;
    /**
     * Totals and their Rmb variants (totalFreight and totalFreightRmb, goodsAmountTotal and
     * goodsAmountTotalRmb, totalRmb) are stored as given; no conversion or summing happens in this
     * class, so they agree only if the source sent matching values.
     */
    private double totalFreight;
    private double goodsAmountTotal;
    private double goodsAmountTotalRmb;
    private String moneyUnit;
    private double totalRmb;
    /**
     * address, receiveAddress and addressId are kept apart; setting one leaves the others
     * untouched.
     */
    private String address;
    /**
     * mobile, receiveTel and channelMobile are likewise separate, so a caller choosing a phone
     * number must pick the field it wants.
     */
    private String mobile;
    private String orderNo;
    private String orderType;
    private String goodsSize;
    private String goodsId;
    private String goodsName;
    private String priceId;
    private String startTime;
    private String startTimeShow;
    /**
     * startPrice, clientPrice, transPrice, goodsPrice, priceOrder, priceTotal and priceFreight are
     * separate doubles that default to 0.0, so a price that was never set cannot be told apart
     * from a price of zero.
     */
    private double startPrice;
    private String thumbnailUrl;
    private double clientPrice;
    private String priceUnit;
    private String careteTime;
    /**
     * orderStatus and orderState (declared further down) are distinct fields with distinct
     * accessors; the codes listed on orderState apply to orderStatus only if the source fills both
     * alike.
     */
    private String orderStatus;
    private String orderStatusMc;        // -- 订单状态中文
    private String paymentStatus;
    private String paymentStatusMc;
    private String payEndTime;
    private String expressCompany;
    private String expressNo;
    private String isCancel;        //-- 是否可申请售后，1-可以
    private double transPrice;
    private double goodsAmountRmb;
    private double totalFreightRmb;
    private double premiumAmount;
    private double realMoney;
    private String businessUserid;
    private String channelMobile;
    private String channelName;
    private String channelRealName;
    private String channelStatus;        //-- 渠道审核的状态，如果状态值是2的就显示管控平台的联系方式；
    private String channelStatusMc;
    private String channelType;
    private String channelTypeMc;
    private String channelUserName;
    private String createdTime;
    private String receiveTel;
    private String settlementStatusMc;
    private String userName;
    private double voucherMoney;
    private String payEndFreight;
    private String  lotNo;
    private double  sumAmount;
    /**
     * payTime is a primitive long while paySucTime is a String; an unset payTime reads as 0.
     */
    private long payTime;//支付订单的时间
    private double priceOrder;
    private String addressId;
    private String lotNum;
    /**
     * id, orderId, pkId, priceId and goodsId are independent identifiers; none is copied from
     * another.
     */
    private String id;
    private double usedMoney;
    private double priceFreight; //待支付运费
    private long residualPaymentTime;//运费尾款支付剩余时间  < 1个小时
    private String goodsThumbnailUrl;
    private double priceTotal;
    private double goodsPrice;//成交价 排拍成交价 需显示成交价
    /**
     * A never-set surplusTime reads as 0, the same value a countdown that has run out would hold,
     * so this field alone cannot tell the two apart.
     */
    private long surplusTime;    //-- 倒计时时长
    /**
     * nameFirst with valFirst and nameSecond with valSecond form label and value pairs; nothing
     * checks that both halves of a pair are set.
     */
    private String nameFirst; //-- 排拍：到达时长/开拍时间/提货截止时间  竞拍：开拍时间
    private String valFirst;  //-- 排拍：到达时长/开拍时间/提货 竞拍：开拍时间
    private String nameSecond;  //-- 排拍：状态 ，竞拍：领取截止时间
    private String valSecond;  // 排拍：状态 ，竞拍：领取截止时间
    private String adjustStatusMc; // 调拨状态
    private String adjustStatus;


    public String getAuctionStatusMc() {
        return auctionStatusMc;
    }

    public String getFreightStatusMc() {
        return freightStatusMc;
    }

    public String getPaySucTime() {
        return paySucTime;
    }

    public String getFreightSucTime() {
        return freightSucTime;
    }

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

    /**
     * Returns 0.0 until setFreight is called.
     */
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

    /**
     * Returns 0 when no payment time was set.
     */
    public long getPayTime() {
        return payTime;
    }

    public String getGoodsSize() {
        return goodsSize;
    }

    public String getMobile() {
        return mobile;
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

    public double getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(double sumAmount) {
        this.sumAmount = sumAmount;
    }

    /**
     * pkId is declared below its accessors; in Java a field's position in the class body does not
     * limit which methods can use it.
     */
    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    /**
     * pkId, orderState, orderStateMc and coinAmount are declared among the methods, and they get
     * the same defaults and access rules as the fields at the top.
     */
    private String pkId;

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

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentStatusMc() {
        return paymentStatusMc;
    }

    public void setPaymentStatusMc(String paymentStatusMc) {
        this.paymentStatusMc = paymentStatusMc;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public String getPayEndTime() {
        return payEndTime;
    }

    public void setPayEndTime(String payEndTime) {
        this.payEndTime = payEndTime;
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

    public String getChannelStatus() {
        return channelStatus;
    }

    public String getChannelStatusMc() {
        return channelStatusMc;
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

    public String getReceiveTel() {
        return receiveTel;
    }

    public String getSettlementStatusMc() {
        return settlementStatusMc;
    }

    public String getUserName() {
        return userName;
    }

    public double getVoucherMoney() {
        return voucherMoney;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Reads orderState, not orderStatus; the two getters return different fields.
     */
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

    private String orderState;        //-- 订单状态，1-成功购中，2-未购中，3-调拨中，4-待确认收货，5-购买成功待调拨，6-购买失败
    private String orderStateMc;

    public double getPriceFreight() {
        return priceFreight;
    }

    public void setPriceFreight(double priceFreight) {
        this.priceFreight = priceFreight;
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

    /**
     * Writes only createdTime; getCreateTime and getCareteTime keep returning their own fields.
     */
    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public double getPriceTotal() {
        return priceTotal;
    }

    public void setPriceTotal(double priceTotal) {
        this.priceTotal = priceTotal;
    }

    /**
     * Returns 0 if never set; the setter accepts any long, so the bound given in the field comment
     * is not enforced here.
     */
    public long getResidualPaymentTime() {
        return residualPaymentTime;
    }

    public void setResidualPaymentTime(long residualPaymentTime) {
        this.residualPaymentTime = residualPaymentTime;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public void setGoodsSize(String goodsSize) {
        this.goodsSize = goodsSize;
    }

    public void setGoodsColor(String goodsColor) {
        this.goodsColor = goodsColor;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getStartTimeShow() {
        return startTimeShow;
    }

    public void setStartTimeShow(String startTimeShow) {
        this.startTimeShow = startTimeShow;
    }

    public String getLotNum() {
        return lotNum;
    }

    public void setLotNum(String lotNum) {
        this.lotNum = lotNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getUsedMoney() {
        return usedMoney;
    }

    public void setUsedMoney(double usedMoney) {
        this.usedMoney = usedMoney;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setReceiveTel(String receiveTel) {
        this.receiveTel = receiveTel;
    }

    public void setLotNo(String lotNo) {
        this.lotNo = lotNo;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public void setTotalRmb(double totalRmb) {
        this.totalRmb = totalRmb;
    }

    public void setGoodsAmountTotalRmb(double goodsAmountTotalRmb) {
        this.goodsAmountTotalRmb = goodsAmountTotalRmb;
    }

    public void setMoneyUnit(String moneyUnit) {
        this.moneyUnit = moneyUnit;
    }


    /**
     * Takes any double, including negative values or NaN, and stores it without a check.
     */
    public void setFreight(double freight) {
        this.freight = freight;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public double getPriceOrder() {
        return priceOrder;
    }

    public void setPriceOrder(double priceOrder) {
        this.priceOrder = priceOrder;
    }

    public void setIsUploadCard(String isUploadCard) {
        this.isUploadCard = isUploadCard;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * coinAmount is declared after these accessors and reads 0.0 until set.
     */
    public double getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(double coinAmount) {
        this.coinAmount = coinAmount;
    }

    private double coinAmount;
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setFreightUnit(String freightUnit) {
        this.freightUnit = freightUnit;
    }

    public void setPaySucTime(String paySucTime) {
        this.paySucTime = paySucTime;
    }

    public String getCreateTimeShow() {
        return createTimeShow;
    }

    public void setCreateTimeShow(String createTimeShow) {
        this.createTimeShow = createTimeShow;
    }

    public void setAuctionStatusMc(String auctionStatusMc) {
        this.auctionStatusMc = auctionStatusMc;
    }

    public void setFreightSucTime(String freightSucTime) {
        this.freightSucTime = freightSucTime;
    }

    public void setFreightStatusMc(String freightStatusMc) {
        this.freightStatusMc = freightStatusMc;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public void setTotalFreight(double totalFreight) {
        this.totalFreight = totalFreight;
    }

    public void setBusinessUserid(String businessUserid) {
        this.businessUserid = businessUserid;
    }

    public void setChannelMobile(String channelMobile) {
        this.channelMobile = channelMobile;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelRealName(String channelRealName) {
        this.channelRealName = channelRealName;
    }

    public void setChannelStatus(String channelStatus) {
        this.channelStatus = channelStatus;
    }

    public void setChannelStatusMc(String channelStatusMc) {
        this.channelStatusMc = channelStatusMc;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setChannelTypeMc(String channelTypeMc) {
        this.channelTypeMc = channelTypeMc;
    }

    public void setChannelUserName(String channelUserName) {
        this.channelUserName = channelUserName;
    }

    public void setSettlementStatusMc(String settlementStatusMc) {
        this.settlementStatusMc = settlementStatusMc;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVoucherMoney(double voucherMoney) {
        this.voucherMoney = voucherMoney;
    }

    public void setPayEndFreight(String payEndFreight) {
        this.payEndFreight = payEndFreight;
    }

    public void setGoodsAmountTotal(double goodsAmountTotal) {
        this.goodsAmountTotal = goodsAmountTotal;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    /**
     * Returns the stored countdown as set; nothing in this class decrements it, so a caller that
     * shows a running timer must track elapsed time itself.
     */
    public long getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(long surplusTime) {
        this.surplusTime = surplusTime;
    }

    /**
     * Returns null until set; a label without a value, or a value without a label, is allowed.
     */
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

    /**
     * adjustStatus and adjustStatusMc are set separately; setAdjustStatus does not update the
     * label.
     */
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
