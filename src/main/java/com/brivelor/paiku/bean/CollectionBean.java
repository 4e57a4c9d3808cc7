/*
 * Holds one saved entry, with fields that cover goods, auctions and auction houses together. An
 * instance fills whatever was set and leaves the rest null or zero. Each field has a plain getter
 * and setter.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 收藏（商品、拍卖会、拍卖行）。
 */
public class CollectionBean implements Serializable {
    private String id;
    private String name;
    private String engName;
    private String goodsName;
    private String lotNum;
    private String thumbnailUrl;
    private String auctionThumPic;
    /**
     * thumbnailUrl, auctionThumPic and pic are kept apart; StringUtils.getImageUrl can append a
     * size suffix to any of them.
     */
    private String pic;
    private String address;
    /**
     * priceUnit holds a currency code as text; StringUtils.changeRmbUnit can turn it into a
     * symbol, for example "CNY" into "¥".
     */
    private String priceUnit;
    /**
     * price is a double, so an amount like 0.1 is stored in binary and can print with rounding
     * noise unless it is formatted.
     */
    private double price;
    private String status;
    /**
     * startTime is a long and startTimeStr is a separate text field; setting one does not update
     * the other.
     */
    private long startTime;
    private String startTimeStr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEngName() {
        return engName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getLotNum() {
        return lotNum;
    }

    public void setLotNum(String lotNum) {
        this.lotNum = lotNum;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getAuctionThumPic() {
        return auctionThumPic;
    }

    public void setAuctionThumPic(String auctionThumPic) {
        this.auctionThumPic = auctionThumPic;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }
}
