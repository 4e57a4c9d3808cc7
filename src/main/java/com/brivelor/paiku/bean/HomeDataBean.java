/*
 * Holds a broad set of optional fields for one listing entry: name and picture, goto link fields,
 * category data, auction and goods data, shop data, prices and discount figures, and a nested list
 * of further HomeDataBean entries. Every method is a getter or setter for one field. setEngName,
 * setName, setGoodsName and setShopName store the result of StringUtils.recallString, while every
 * other setter stores its argument unchanged. Fields are declared in several places between
 * methods, which does not change how they behave.
 */
package com.brivelor.paiku.bean;

import com.brivelor.paiku.baselibrary.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the nested ImageInfoBean and the goodsViewPics entries are written with each
 * instance, and their types must be serializable for that to succeed.
 */
public class HomeDataBean implements Serializable{
    private String desp;
    /**
     * imageInfoBean and the imageInfo string are separate fields; setting one never fills the
     * other.
     */
    private ImageInfoBean imageInfoBean;

    /**
     * thumbnailUrl, auctionThumPic, picUrl and bigLogo are distinct image fields; nothing falls
     * back from one to another when a value is absent.
     */
    private String thumbnailUrl;
    private String auctionThumPic;

    private String engName;

    private String priceUnit;

    private String startTimeStr;


    public String getEngName() {
        return engName;
    }

    public void setEngName(String engName) {
        // Stores the StringUtils.recallString result, so getEngName returns that rather than the
        // argument.
        this.engName = StringUtils.recallString(engName);
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    /**
     * Declares four String fields at once; all stay null until their setters run.
     */
    private String name, picUrl, gotoUrl, gotoId;
    /**
     * These are Integer, unlike gotoCategory and the other int fields, so they can hold null; a
     * caller that unboxes getGotoType or getGotoKind into an int while it is null gets a
     * NullPointerException.
     */
    private Integer gotoType, gotoKind;
    private int gotoCategory;
    private String id;
    private int showArea;
    private int displayTerminal;
    /**
     * Declares six String fields at once. startTime is separate from startTimeStr and is not kept
     * in step with it.
     */
    private String categoryCode, categoryName,modelType,startTime,auctionId,goodsDesc;
    private double startPrice;
    private String remark;
    private String imageInfo;

    private String goodsName;
    private String shopName;

    private String shopId;

    /**
     * price, startPrice, priceDiscount and primaryPrice are independent doubles, and none is
     * computed from another.
     */
    private double price;

    /**
     * Holds further HomeDataBean objects, so an entry can nest others to any depth; the list
     * reference is stored and returned as it is.
     */
    private List<HomeDataBean> goodsViewPics;

    //店铺Logo
    private String bigLogo;
//    <!-- 商品总数 -->
    private int productNum;
//    <!-- 店铺关注数 -->
    private int browseCount;

//    <!-- 是否关注 -->
    private String isCol;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // name passes through StringUtils.recallString, as engName, goodsName and shopName do.
        this.name = StringUtils.recallString(name);
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public String getGotoId() {
        return gotoId;
    }

    public void setGotoId(String gotoId) {
        this.gotoId = gotoId;
    }

    public Integer getGotoType() {
        return gotoType;
    }

    public void setGotoType(Integer gotoType) {
        this.gotoType = gotoType;
    }

    public Integer getGotoKind() {
        return gotoKind;
    }

    public void setGotoKind(Integer gotoKind) {
        this.gotoKind = gotoKind;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getShowArea() {
        return showArea;
    }

    public void setShowArea(int showArea) {
        this.showArea = showArea;
    }

    public int getDisplayTerminal() {
        return displayTerminal;
    }

    public void setDisplayTerminal(int displayTerminal) {
        this.displayTerminal = displayTerminal;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getGotoCategory() {
        return gotoCategory;
    }

    public void setGotoCategory(int gotoCategory) {
        this.gotoCategory = gotoCategory;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(String imageInfo) {
        this.imageInfo = imageInfo;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public ImageInfoBean getImageInfoBean() {
        return imageInfoBean;
    }

    public void setImageInfoBean(ImageInfoBean imageInfoBean) {
        this.imageInfoBean = imageInfoBean;
    }

    private String lotNum;

    /**
     * goodNum is separate from productNum, and neither is derived from the other or from
     * goodsViewPics.
     */
    private int goodNum;


    public String getLotNum() {
        return lotNum;
    }

    public void setLotNum(String lotNum) {
        this.lotNum = lotNum;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public String getIsCol() {
        return isCol;
    }

    public void setIsCol(String isCol) {
        this.isCol = isCol;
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

    public String getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        // getGoodsName returns the recallString result stored here.
        this.goodsName = StringUtils.recallString(goodsName);
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        // Same handling as setGoodsName: the stored shop name is the recallString result.
        this.shopName = StringUtils.recallString(shopName);
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getBigLogo() {
        return bigLogo;
    }

    public void setBigLogo(String bigLogo) {
        this.bigLogo = bigLogo;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public List<HomeDataBean> getGoodsViewPics() {
        return goodsViewPics;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getGoodsViewPics.
     */
    public void setGoodsViewPics(List<HomeDataBean> goodsViewPics) {
        this.goodsViewPics = goodsViewPics;
    }

    /**
     * starNum is an int and reads 0 when never set.
     */
    private int  starNum;

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    private String  imageColor;

    public String getImageColor() {
        return imageColor;
    }

    public void setImageColor(String imageColor) {
        this.imageColor = imageColor;
    }

    /**
     * isDiscount is a String flag whose values the class gives no meaning; priceDiscount and
     * primaryPrice are stored as given, with no check that one is lower than the other, and price
     * is not recomputed from them.
     */
    private String isDiscount;
    private double priceDiscount;
    private double primaryPrice;

    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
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

    private String goodsBrand;

    public String getGoodsBrand() {
        return goodsBrand;
    }

    /**
     * Unlike name and goodsName, goodsBrand is stored without passing through
     * StringUtils.recallString.
     */
    public void setGoodsBrand(String goodsBrand) {
        this.goodsBrand = goodsBrand;
    }
}
