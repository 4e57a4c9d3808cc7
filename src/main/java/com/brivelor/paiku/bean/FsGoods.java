/*
 * Holds one goods record built from a JSON string by objectFromData, which hands the whole string
 * to Gson so that each field is filled from the JSON key of the same name. Fields typed Object
 * accept whatever Gson makes of the value: a String, a Double for numbers, a map or list for
 * nested JSON, or null. The two int fields become 0 when their key is absent. The status text can
 * be read through two getters with different return types.
 */
package com.brivelor.paiku.bean;

import com.google.gson.Gson;

public class FsGoods {

    /**
     * A JSON number here is read as its text, so 12 is stored as "12".
     */
    private String pkId;
    private Object cacheId;
    private Object goodsKind;
    private String goodsName;
    private Object goodsDesc;
    private Object goodsSource;
    /**
     * With no declared type, Gson reads a number as a Double: 9.5 stays 9.5, and 10 becomes 10.0.
     */
    private Object price;
    private Object priceUnit;
    /**
     * Primitive, so a missing or null key leaves 0 rather than null.
     */
    private int inventoryNum;
    private Object businessId;
    private Object state;
    private Object startDate;
    private Object endDate;
    private String status;
    private Object createdUser;
    private Object createdTime;
    private Object updateUser;
    private Object updateTime;
    private String thumbnailUrl;
    private int seqNum;
    private Object isDel;
    private Object kindType;

    /**
     * Throws Gson's JsonSyntaxException for malformed JSON; null or empty input yields null rather
     * than an object.
     */
    public static FsGoods objectFromData(String str) {

        return new Gson().fromJson(str, FsGoods.class);
    }

    /**
     * Returns the same status field as getStatus, but typed String, so callers can compare it
     * without a cast.
     */
    public String getGoodState() {
        return status;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public Object getCacheId() {
        return cacheId;
    }

    public void setCacheId(Object cacheId) {
        this.cacheId = cacheId;
    }

    public Object getGoodsKind() {
        return goodsKind;
    }

    public void setGoodsKind(Object goodsKind) {
        this.goodsKind = goodsKind;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Object getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(Object goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public Object getGoodsSource() {
        return goodsSource;
    }

    public void setGoodsSource(Object goodsSource) {
        this.goodsSource = goodsSource;
    }

    public Object getPrice() {
        return price;
    }

    public void setPrice(Object price) {
        this.price = price;
    }

    public Object getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(Object priceUnit) {
        this.priceUnit = priceUnit;
    }

    public int getInventoryNum() {
        return inventoryNum;
    }

    public void setInventoryNum(int inventoryNum) {
        this.inventoryNum = inventoryNum;
    }

    public Object getBusinessId() {
        return businessId;
    }

    public void setBusinessId(Object businessId) {
        this.businessId = businessId;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public Object getStartDate() {
        return startDate;
    }

    public void setStartDate(Object startDate) {
        this.startDate = startDate;
    }

    public Object getEndDate() {
        return endDate;
    }

    public void setEndDate(Object endDate) {
        this.endDate = endDate;
    }

    /**
     * Same value as getGoodState, exposed as Object.
     */
    public Object getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getCreatedUser() {
        return createdUser;
    }

    public void setCreatedUser(Object createdUser) {
        this.createdUser = createdUser;
    }

    public Object getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Object createdTime) {
        this.createdTime = createdTime;
    }

    public Object getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(Object updateUser) {
        this.updateUser = updateUser;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Like inventoryNum, this reads 0 when the key is missing or null.
     */
    public int getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }

    public Object getIsDel() {
        return isDel;
    }

    public void setIsDel(Object isDel) {
        this.isDel = isDel;
    }

    public Object getKindType() {
        return kindType;
    }

    public void setKindType(Object kindType) {
        this.kindType = kindType;
    }
}
