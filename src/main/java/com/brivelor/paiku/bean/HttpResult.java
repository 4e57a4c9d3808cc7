/*
 * Holds one server response in a single class that carries the fields of many different replies:
 * version checks, balances, payments, addresses, orders, paging and more. The type parameter T is
 * shared by every nested-data field, such as data, result, banners, orders and addresses, so one
 * HttpResult<T> instantiation fixes the same type for all of them at once. Almost every field is
 * private with only a getter, so it can be filled only from inside the class or by reflection. Any
 * value left unset stays null, 0 or 0.0.
 */
package com.brivelor.paiku.bean;

import android.os.Parcel;

import java.io.Serializable;

//服务器返回的数据
public class HttpResult<T> implements Serializable {


    /**
     * Set by setMessage or by the Parcel constructor, and the only field that constructor
     * restores.
     */
    private String message;


    private String state;

    private String versionNo;

    private String downloadUrl;

    /**
     * A String flag rather than a boolean, so callers compare its text.
     */
    private String isForcedUpdate;


    /**
     * Read through both getUpdateDetail and getRemark, which return this same value.
     */
    private String remark;

    private Object email;

    public String getState() {
        return state;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getIsForcedUpdate() {
        return isForcedUpdate;
    }

    public String getUpdateDetail() {
        return remark;
    }

    public Object getEmail() {
        return email;
    }

    private String userId;
    private String tokenId;

    /**
     * Typed by T like every nested-data field, so a caller cannot expect a list here and a single
     * object in data from the same HttpResult<T>.
     */
    private T auctionGoods;
    private int buyNum;

    /**
     * Paging counters; being primitives, they read 0 when the response omits them.
     */
    private int pageNo;
    private int pageSize;
    private int totalCount;
    private T auctions;

    private T banners;
    /*手机用户*/
    private String mobile;
    private String pkId;
    private String regCode;
    private String url;
    private String userName;
    private String sex;
    private String saveCode;//关注
    private String isCol;
    private String shareCode;//分享码

    private String backdata;//银联认证商户获取pay_data
    private T backBankdata;
    /**
     * Balances are primitive doubles, so an omitted amount reads as 0.0 and looks the same as a
     * real zero balance.
     */
    private double accountMoney;//账户余额
    private double marginBalence;//金币余额
    private int messagesStateCount;/*消息中心没读消息的条数*/
    private String rechargeOrder;/*充值*/

    private String orderState;

    /**
     * goodsPrice, goodsRate and goodsAmountRmb are stored separately; nothing here computes one
     * from the others.
     */
    private double goodsPrice;//支付金额
    private double goodsRate;//手续费
    private double goodsAmountRmb;//支付金额（含手续费）

    //平安代码
    private String orderInfo;
    private String orderInfoEncode;

    public T getBackBankdata() {
        return backBankdata;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public double getGoodsRate() {
        return goodsRate;
    }

    public double getGoodsAmountRmb() {
        return goodsAmountRmb;
    }

    public String getOrderInfoEncode() {
        return orderInfoEncode;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    /*支付金额*/
    private double sumAmount;//实际需支付
    private String currentNode;
    private double totalFreight;/*总邮费*/
    private int totalNum;//总数量
    private int coinCurrent;//充值的金币数量
    private double totalFreightRmb;/*总邮费含手续费*/

    private String isShow;

    /**
     * totalNum is one of the few fields with a setter, so callers can overwrite the count
     * received.
     */
    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getCoinCurrent() {
        return coinCurrent;
    }

    public String getIsShow() {
        return isShow;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getRemark() {
        return remark;
    }

    public double getTotalFreight() {
        return totalFreight;
    }

    public double getTotalFreightRmb() {
        return totalFreightRmb;
    }

    /**
     * Returns the stored sumAmount as it is; no total is computed from the item or freight fields.
     */
    public double getSumAmount() {
        return sumAmount;
    }

    public String getCurrentNode() {
        return currentNode;
    }

    public String getOrderState() {
        return orderState;
    }

    /**
     * Returns the warehouse field declared just below; Java allows members in any order within a
     * class.
     */
    public String getWarehouse() {
        return warehouse;
    }

    private String warehouse;


    private T transMess;

    public T getInfos() {
        return infos;
    }

    private T infos;

    public T getTransMess() {
        return transMess;
    }

    /**
     * data and result are both typed T and read independently; either one may be null while the
     * other is filled.
     */
    public T getData() {
        return data;
    }

    public T getResult() {
        return result;
    }

    public T getBackAddress() {
        return backAddress;
    }

    public T getFirstKinds() {
        return firstKinds;
    }

    private T data;
    private T result;
    private T backAddress;
    private T firstKinds;

    private T linkkeyword;
    private String auctionThumPic;
    private String city;
    private String phone;
    private String name;
    private String address;
    private String idNo;

    public String getTokenId() {
        return tokenId;
    }

    public String getVoucherType() {
        return voucherType;
    }

    private String voucherType;

    public String getIdNo() {
        return idNo;
    }

    private String isBindCard;
    private String isCertificated;
    private String idCard;

    public String getIdCard() {
        return idCard;
    }

    public String getIsCertificated() {
        return isCertificated;
    }

    public String getIsBindCard() {
        return isBindCard;
    }

    public String getIsChannel() {
        return isChannel;
    }

    private String isChannel;

    public double getAllMoney() {
        return allMoney;
    }

    public double getSettle() {
        return settle;
    }

    public double getNotSettle() {
        return notSettle;
    }

    private double allMoney;
    private double settle;
    private double notSettle;

    private double usedMoney;/*用过的代金券*/
    /**
     * The two voucher counts are kept apart and read through separate getters, one for each
     * payment path the comments name.
     */
    private int marginVoucherCount;/*可用优惠券 金币支付时使用*/
    private int voucherCount;/*支付宝支付时使用*/

    public int getMarginVoucherCount() {
        return marginVoucherCount;
    }

    public double getUsedMoney() {
        return usedMoney;
    }

    public int getAssetsCount() {
        return assetsCount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public int getFlashsaleOrderCount() {
        return flashsaleOrderCount;
    }


    private int assetsCount;
    private int orderCount;
    private int flashsaleOrderCount;

    public int getVoucherCount() {
        return voucherCount;
    }

    public double getTrasferMarginBalence() {
        return trasferMarginBalence;
    }

    public String getIsBalance() {
        return isBalance;
    }

    private double trasferMarginBalence;
    private String isBalance;

    private T rs;

    public T getRs() {
        return rs;
    }

    public int getVoucherNum() {
        return voucherNum;
    }

    public T getOrderMessage() {
        return orderMessage;
    }

    public String getBackdata() {
        return backdata;
    }

    public double getAccountMoney() {
        return accountMoney;
    }

    public double getMarginBalence() {
        return marginBalence;
    }

    public int getMessagesStateCount() {
        return messagesStateCount;
    }

    public String getRechargeOrder() {
        return rechargeOrder;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPkId() {
        return pkId;
    }

    public String getRegCode() {
        return regCode;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public String getSex() {
        return sex;
    }

    public String getSaveCode() {
        return saveCode;
    }

    public String getShareCode() {
        return shareCode;
    }

    /* 交易完成后的返回消息*/
    private T orderMessage;

    private String sugPrice;
    private T orderMess;

    private int voucherNum;//可用代金券

    public String getSugPrice() {
        return sugPrice;
    }

    public T getOrderMess() {
        return orderMess;
    }

    public String getRealName() {
        return realName;
    }

    public String getArea() {
        return area;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    /**
     * createdTime is a String here, unlike the Object-typed field of the same name in FsGoods.
     */
    public String getCreatedTime() {
        return createdTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getIsDel() {
        return isDel;
    }


    private String realName;
    private String area;
    private String isDefault;
    private String zipCode;
    private String province;
    private String createdTime;
    private String detailAddress;
    private String recipientName;
    private String isDel;


    public T getAuctions() {
        return auctions;
    }

    /**
     * code has both a getter and a setter, like the paging fields and userId; most other fields
     * are read-only.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private T userRecommendsList;  //推荐用户

    /**
     * One of the few setters; it lets a caller replace the message text after construction.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Reads only message from the Parcel, and every other field keeps its default. As the only
     * declared constructor, it removes the implicit no-argument one, so code outside this package
     * can reach it only from a subclass.
     */
    protected HttpResult(Parcel in) {
        message = in.readString();
    }


    private String code;

    public T getGoodsKinds() {
        return goodsKinds;
    }

    /**
     * Writer for goodsKinds; the value must already be of this instance's T.
     */
    public void setGoodsKinds(T goodsKinds) {
        this.goodsKinds = goodsKinds;
    }

    private T goodsKinds;

    public T getGoods() {
        return goods;
    }

    private T goods;

    public T getUserRecommendsList() {
        return userRecommendsList;
    }

    public String getMessage() {
        return message;
    }


    public T getVoucherList() {
        return voucherList;
    }

    private T voucherList;

    public T getAddresses() {
        return addresses;
    }

    public T getLinkkeyword() {
        return linkkeyword;
    }

    public T getBanners() {
        return banners;
    }

    public T getAuctionGoods() {
        return auctionGoods;
    }

    public String getAuctionCompany() {
        return auctionCompany;
    }

    private String auctionCompany;

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    private T addresses;

    public String getAuctionThumPic() {
        return auctionThumPic;
    }

    public String getIsCol() {
        return isCol;
    }

    /**
     * Kept as text; any date parsing is left to callers.
     */
    private String startTime;

    public String getStartTime() {
        return startTime;
    }

    //用户订单
    private T orders;
    // 用户中心首页消息
    private T messagesList;

    public T getOrders() {
        return orders;
    }

    public T getMessagesList() {
        return messagesList;
    }

    /**
     * orderNo is a plain String, unlike orderMessage and orderMess, which hold nested data as T.
     */
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
