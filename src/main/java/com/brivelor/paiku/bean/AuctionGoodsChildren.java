/*
 * Holds one auction lot with its auction, category, shop, price, estimate, timing, audit and
 * display fields. Five setters (name, engName, auctionName, goodsName, shopName) pass the input
 * through StringUtils.recallString and store its result, so for those fields the getter returns
 * the processed text rather than the raw argument. Every other setter stores its argument as
 * given. Boxed Integer and Long fields can be null when absent, while the double price fields
 * default to 0.0.
 */
package com.brivelor.paiku.bean;

import com.brivelor.paiku.baselibrary.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class AuctionGoodsChildren implements Serializable {

    /**
     * Stored as given; the class never reads it.
     */
    private String updateFlag;
    /**
     * Boxed so that a missing value stays null instead of becoming 0.
     */
    private Integer dataSource;
    private String id;
    private String source;
    private String auctionId;
    private String auctionName;
    private String categoryId;
    private String categoryCode;
    private String categoryName;
    private String name;
    private String engName;
    private String lotNum;
    /**
     * Held as a Long. startTimeEng and startTimeStr are separate strings that no setter derives
     * from it, so all three must be set on their own to stay consistent.
     */
    private Long startTime;
    private String startTimeEng;
    private String address;
    /**
     * A primitive double, so an absent start price reads as 0.0 and cannot be told apart from a
     * real zero.
     */
    private double startPrice;
    private String priceUnit;
    private String goodUrl;
    private String thumbnailUrl;
    private double estimateMin;
    private double estimateMax;
    /**
     * Kept as a String rather than a boolean; the class does not interpret its value.
     */
    private String isCol;/**是否收藏*/
    private Integer viewNo;
    private String showIndex;
    private Integer orderNum;
    private String shopName;
    private String shopId;
    private String mongoCategoryId;
    /**
     * Numeric counterpart of lotNum; the two are set independently and nothing here keeps them in
     * step.
     */
    private Integer lotNumInt;
    private String bigPicUrl;
    /**
     * Stored separately from startPrice and priceUnit; nothing here converts between them.
     */
    private double startPriceRmb;
    /**
     * createTime and updateTime are boxed Longs, so they are null until set.
     */
    private Long createTime;
    private String createUser;
    private Long updateTime;
    private String updateUser;
    private Integer status;
    private Integer deleteStatus;

    private double transPrice;
    private Integer orderStatus;
    private Integer showOrder;
    private String auctionCompany;/**拍卖公司*/
    private String goodsName;/**货品名称*/
    private String goodsBrand;/**品牌*/
    private String goodsDesc;/**货品描述*/
    /**
     * goodsPics is returned and stored by reference, so changes to the list are shared with
     * whoever supplied it.
     */
    private List<HomeDataBean> goodsPics;//货品图片列表

    private String descEn;
    private String descZh;
    private String startTimeStr;

    private double price;

    private String isDiscount;/**是否为全网首发*/
    /**
     * Like the other double prices, defaults to 0.0 when never set.
     */
    private double priceDiscount;/**首发价格*/
    private double primaryPrice;
    private String imageColor;/**背景色*/
    /**
     * Distinct from isDiscount: the names differ only in the case of C, each has its own getter
     * and setter, and setting one leaves the other unchanged.
     */
    private String isDisCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Stores the result of recallString, not the raw name, so getName may not return exactly
        // what was passed in.
        this.name = StringUtils.recallString(name);
    }

    public String getEngName() {
        return engName;
    }

    public void setEngName(String engName) {
        // Same handling as setName: the English name is stored after recallString.
        this.engName = StringUtils.recallString(engName);
    }

    public String getLotNum() {
        return lotNum;
    }

    public void setLotNum(String lotNum) {
        this.lotNum = lotNum;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeEng() {
        return startTimeEng;
    }

    public void setStartTimeEng(String startTimeEng) {
        this.startTimeEng = startTimeEng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getStartPrice() {
        return startPrice;
    }

    /**
     * Takes a double directly, unlike the int-taking setter in AuctionGoods.
     */
    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public Integer getViewNo() {
        return viewNo;
    }

    public void setViewNo(Integer viewNo) {
        this.viewNo = viewNo;
    }

    public String getGoodUrl() {
        return goodUrl;
    }

    public void setGoodUrl(String goodUrl) {
        this.goodUrl = goodUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public double getEstimateMin() {
        return estimateMin;
    }

    public void setEstimateMin(double estimateMin) {
        this.estimateMin = estimateMin;
    }

    public double getEstimateMax() {
        return estimateMax;
    }

    public void setEstimateMax(double estimateMax) {
        this.estimateMax = estimateMax;
    }

    public String getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(String showIndex) {
        this.showIndex = showIndex;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public String getMongoCategoryId() {
        return mongoCategoryId;
    }

    public void setMongoCategoryId(String mongoCategoryId) {
        this.mongoCategoryId = mongoCategoryId;
    }

    public Integer getLotNumInt() {
        return lotNumInt;
    }

    public void setLotNumInt(Integer lotNumInt) {
        this.lotNumInt = lotNumInt;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }

    public double getStartPriceRmb() {
        return startPriceRmb;
    }

    public void setStartPriceRmb(double startPriceRmb) {
        this.startPriceRmb = startPriceRmb;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(Integer deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(String updateFlag) {
        this.updateFlag = updateFlag;
    }

    public Integer getDataSource() {
        return dataSource;
    }

    public void setDataSource(Integer dataSource) {
        this.dataSource = dataSource;
    }

    public String getAuctionName() {
        return auctionName;
    }

    public void setAuctionName(String auctionName) {
        // The auction name also goes through recallString before it is stored.
        this.auctionName = StringUtils.recallString(auctionName);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public double getTransPrice() {
        return transPrice;
    }

    public void setTransPrice(double transPrice) {
        this.transPrice = transPrice;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Integer getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    public String getAuctionCompany() {
        return auctionCompany;
    }

    public void setAuctionCompany(String auctionCompany) {
        this.auctionCompany = auctionCompany;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        // goodsName is processed by recallString, while the neighbouring goodsBrand and goodsDesc
        // setters store their input unchanged.
        this.goodsName = StringUtils.recallString(goodsName);
    }

    public String getDescEn() {
        return descEn;
    }

    public void setDescEn(String descEn) {
        this.descEn = descEn;
    }

    public String getDescZh() {
        return descZh;
    }

    public void setDescZh(String descZh) {
        this.descZh = descZh;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getIsDisCount() {
        return isDisCount;
    }

    public void setIsDisCount(String isDisCount) {
        this.isDisCount = isDisCount;
    }

    public double getPriceDiscount() {
        return priceDiscount;
    }

    public void setPriceDiscount(double priceDiscount) {
        this.priceDiscount = priceDiscount;
    }

    public double getPrimaryPrice() {
        return primaryPrice;
    }

    public void setPrimaryPrice(double primaryPrice) {
        this.primaryPrice = primaryPrice;
    }

    public String getGoodsBrand() {
        return goodsBrand;
    }

    public void setGoodsBrand(String goodsBrand) {
        this.goodsBrand = goodsBrand;
    }

    public String getIsCol() {
        return isCol;
    }

    public void setIsCol(String isCol) {
        this.isCol = isCol;
    }

    public List<HomeDataBean> getGoodsPics() {
        return goodsPics;
    }

    public void setGoodsPics(List<HomeDataBean> goodsPics) {
        this.goodsPics = goodsPics;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        // shopName passes through recallString; shopId next to it is stored as given.
        this.shopName = StringUtils.recallString(shopName);
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getImageColor() {
        return imageColor;
    }

    public void setImageColor(String imageColor) {
        this.imageColor = imageColor;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }
}
