/*
 * Holds one goods entry parsed from JSON by Gson, which fills the private fields directly by their
 * names, so each JSON key must match a field name exactly, such as img_high or isFirstpage.
 * objectFromData is the entry point. The getters and setters then read or overwrite the parsed
 * values, and nothing is checked or derived between them.
 */
package com.brivelor.paiku.features.luxury.bean;

import com.google.gson.Gson;

public class LuxuryGoodsBean {

    /**
     * Keys missing from the JSON leave the numeric fields at zero and the object fields null, so
     * callers must allow for a 0 size or price and for null strings.
     */
    private int img_high;
    private int img_width;
    /**
     * The field name sets the JSON key, not the accessor name: Gson reads isFirstpage with a
     * lower-case p, even though the accessors spell it FirstPage.
     */
    private String isFirstpage;
    private int inventoryNum;
    private String kindType;
    private double priceDiscount;
    private long endDate;
    private double price;
    private String thumbnailUrl;
    private String goodsUrl;
    private String pkId;
    private long startDate;
    private String priceUnit;
    private double freight;
    private String freightUnit;
    private String goodsBrand;
    private String goodsSource;
    private String goodsName;
    /**
     * kindName and goodsBrand have getters but no setters, so only parsing fills them.
     */
    private String kindName;


    /**
     * Builds a new Gson on every call and maps the whole string to one bean. Malformed JSON makes
     * Gson throw JsonSyntaxException, and a JSON null gives back null rather than a bean.
     */
    public static LuxuryGoodsBean objectFromData(String str) {

        return new Gson().fromJson(str, LuxuryGoodsBean.class);
    }

    public String getIsFirstPage() {
        return isFirstpage;
    }

    /**
     * Stores the string as given with no check, so a later getIsFirstPage returns exactly this
     * value.
     */
    public void setIsFirstPage(String isFirstPage) {
        this.isFirstpage = isFirstPage;
    }

    public String getKindName() {
        return kindName;
    }


    public String getGoodsBrand() {
        return goodsBrand;
    }


    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public String getFreightUnit() {
        return freightUnit;
    }

    public void setFreightUnit(String freightUnit) {
        this.freightUnit = freightUnit;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsSource() {
        return goodsSource;
    }

    public void setGoodsSource(String goodsSource) {
        this.goodsSource = goodsSource;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public int getImg_high() {
        return img_high;
    }

    public void setImg_high(int img_high) {
        this.img_high = img_high;
    }

    public int getImg_width() {
        return img_width;
    }

    public void setImg_width(int img_width) {
        this.img_width = img_width;
    }



    public int getInventoryNum() {
        return inventoryNum;
    }

    public void setInventoryNum(int inventoryNum) {
        this.inventoryNum = inventoryNum;
    }



    public String getKindType() {
        return kindType;
    }

    public void setKindType(String kindType) {
        this.kindType = kindType;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }



    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPriceDiscount() {
        return priceDiscount;
    }

    public void setPriceDiscount(double priceDiscount) {
        this.priceDiscount = priceDiscount;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

}
