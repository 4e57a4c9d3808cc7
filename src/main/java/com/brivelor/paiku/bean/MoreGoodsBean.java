/*
 * Carries one goods or lot record: names, ids, picture URLs, prices, estimates, a start time and
 * status, plus a list of HomeDataBean pictures. setName, setEngName, setGoodsName and setShopName
 * first pass their argument through StringUtils.recallString, and only these four do so; every
 * other setter stores its argument unchanged. Because that step lives in the setters, it runs only
 * when they are called; writing the fields by field-level reflection would store the raw value. No
 * method reads or combines fields.
 */
package com.brivelor.paiku.bean;

import com.brivelor.paiku.baselibrary.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class MoreGoodsBean implements Serializable {
    private String address;
    private String auctionId;
    private String name;
    /**
     * lotNum and lotNumInt have separate setters and neither is derived from the other, so they
     * can disagree if only one is set.
     */
    private String lotNum;
    private double startPrice;
    private String pic;
    private String auctionThumPic;
    private String engName;
    private String thumbnailUrl;
    private String id;
    /**
     * startTime and startTimeStr are likewise independent; setting one never updates the other.
     */
    private long startTime;
    private String mongoCategoryId;
    private String bigPicUrl;
    private double price;
    /**
     * estimateMin and estimateMax are stored as given, and nothing checks their order, so a range
     * of 500.0 to 300.0 passes through unchanged.
     */
    private double estimateMin;
    private double estimateMax;
    private int lotNumInt;
    private String shopId;
    private String shopName;

    public String getIsCol() {
        return isCol;
    }

    public void setIsCol(String isCol) {
        this.isCol = isCol;
    }

    /**
     * isCol and isDiscount hold flag values as String, so callers compare text and must handle
     * null.
     */
    private String isCol;
    private String goodsName;
    private String colleType;
    private String priceUnit;

    /**
     * status defaults to 0 before setStatus is called; no status values are defined here.
     */
    private int status;

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    private String startTimeStr;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private String goodsBrand;

    public String getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    /**
     * The step runs on every call, including repeated sets of the same value. If recallString
     * returns a different string, a later getName differs from what was passed in.
     */
    public void setName(String name) {
        this.name = StringUtils.recallString(name);
    }

    public String getAuctionThumPic() {
        return auctionThumPic;
    }

    public void setAuctionThumPic(String auctionThumPic) {
        this.auctionThumPic = auctionThumPic;
    }

    public String getEngName() {
        return engName;
    }

    /**
     * The English name gets the same recallString treatment as setName.
     */
    public void setEngName(String engName) {
        this.engName = StringUtils.recallString(engName);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColleType() {
        return colleType;
    }

    public void setColleType(String colleType) {
        this.colleType = colleType;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getLotNum() {
        return lotNum;
    }

    public void setLotNum(String lotNum) {
        this.lotNum = lotNum;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public double getEstimateMax() {
        return estimateMax;
    }

    public void setEstimateMax(double estimateMax) {
        this.estimateMax = estimateMax;
    }

    public int getLotNumInt() {
        return lotNumInt;
    }

    public void setLotNumInt(int lotNumInt) {
        this.lotNumInt = lotNumInt;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }

    public String getMongoCategoryId() {
        return mongoCategoryId;
    }

    public void setMongoCategoryId(String mongoCategoryId) {
        this.mongoCategoryId = mongoCategoryId;
    }

    public double getEstimateMin() {
        return estimateMin;
    }

    public void setEstimateMin(double estimateMin) {
        this.estimateMin = estimateMin;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        // As with setName, the goods name is processed by StringUtils.recallString before it is
        // stored.
        this.goodsName =StringUtils.recallString(goodsName);
    }

    public String getGoodsBrand() {
        return goodsBrand;
    }

    public void setGoodsBrand(String goodsBrand) {
        this.goodsBrand = goodsBrand;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = StringUtils.recallString(shopName);
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    /**
     * Returns the stored list reference, which is null until setGoodsPics runs.
     */
    public List<HomeDataBean> getGoodsPics() {
        return goodsPics;
    }

    public void setGoodsPics(List<HomeDataBean> goodsPics) {
        this.goodsPics = goodsPics;
    }

    private String goodsDesc;
    private List<HomeDataBean> goodsPics;

    public String getImageColor() {
        return imageColor;
    }

    public void setImageColor(String imageColor) {
        this.imageColor = imageColor;
    }

    private String imageColor;

    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }

    /**
     * price, priceDiscount and primaryPrice are separate doubles. No method applies a discount or
     * looks at isDiscount, so each getter returns only what was last set.
     */
    public double getPriceDiscount() {
        return priceDiscount;
    }

    public void setPriceDiscount(double priceDiscount) {
        this.priceDiscount = priceDiscount;
    }

    private String isDiscount;
    private double priceDiscount;

    public double getPrimaryPrice() {
        return primaryPrice;
    }

    public void setPrimaryPrice(double primaryPrice) {
        this.primaryPrice = primaryPrice;
    }

    private double primaryPrice;

}
