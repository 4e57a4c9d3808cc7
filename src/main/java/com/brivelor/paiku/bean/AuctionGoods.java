/*
 * Holds one auction lot as flat fields: name, lot number, start time, thumbnail and prices.
 * Several fields (image size and dimensions, price, goods state) have getters but no setters, so
 * inside this class they stay at their defaults of 0, 0.0 or null unless filled by field-level
 * deserialization.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

public class AuctionGoods implements Serializable {
    private String thumbnailUrl;
    /**
     * Kept as raw text; nothing here parses or formats it.
     */
    private String startTime;
    private String pkId;
    private String goodState;
    private String lotNum;
    /**
     * A double, but setStartPrice accepts an int, so values arrive widened, for example 1500 is
     * stored as 1500.0.
     */
    private double startPrice;
    private String priceUnit;
    private String goodsName;
    private int imgWidth;
    private int imgHigh;
    private double price;
    private int estimateMin;
    private int estimateMax;
    private String imgSize;

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHigh() {
        return imgHigh;
    }

    public String getImgSize() {
        return imgSize;
    }

    public double getPrice() {
        return price;
    }

    public String getGoodState() {
        return goodState;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public double getStartPrice() {
        return startPrice;
    }

    /**
     * The int argument widens to double on assignment, so fractional prices cannot be set through
     * this method.
     */
    public void setStartPrice(int startPrice) {
        this.startPrice = startPrice;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

}
