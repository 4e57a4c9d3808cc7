/*
 * Holds the detail of one auction lot or service item: ids, goods name and description with their
 * *Ch variants, several price figures, estimate bounds, a bid count, a status, auction and
 * auction-house data, picture lists and two nested HomeDataBean lists. Every method is a getter or
 * setter over a single field, with no computation or validation, so any relation between prices,
 * estimates or ids is left to callers. The status field is read by two getters, getStatus and
 * getGoodState, which therefore always agree.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the lists of AuctionGoodsPicBean, AuctionGoodsDetailsImagesBean and
 * HomeDataBean are written along with it, and their element types must be serializable for that to
 * succeed.
 */
public class GoodsMsg implements Serializable {
    /**
     * recommendStars, reputationScore and deliverySpeed are ints that default to 0, and no range
     * is enforced on them here.
     */
    private int recommendStars;
    private int reputationScore;
    private int deliverySpeed;
    private List<AuctionGoodsPicBean> auctionGoodsPics;

    /**
     * paName and paId are set independently of auctionName and auctionId; nothing here links the
     * pairs.
     */
    private String paName;
    private String paId;
    //    <!-- 首拍/收藏价格 -->
    private double price;
    private String priceUnit;

    private String address;
    private String lotNum;
    private String isCollection;
    private String startTime;
    private String goodsName;
    private String goodsDesc;
    private String thumbnailUrl;
    /**
     * goodsList and object have the same element type but are separate fields, so filling one
     * leaves the other null until it is set too.
     */
    private List<HomeDataBean> goodsList;

    private List<HomeDataBean> object;

    private String goodsSize;

    private String auctionId; //拍卖会/服务专场id

    private String auctionName;//拍卖会/服务专场名称
    private String auctionCompany;//拍卖行;
    /**
     * transPrice, startPrice, nowStartPrice and clientPrice are independent doubles; changing one
     * never updates another.
     */
    private double transPrice;

    private double startPrice;

    private String id; //拍品id/服务Id

    //拍品ID
    private String pkId;
    //当前起拍价，浮点型
    private double nowStartPrice;
    //当前出价次数，整型
    private int bidNo;
    //拍卖行ID，字符型
    private String auctionHouseId;
    private String goodsDescCh;
    private String goodsNameCh;

    /**
     * priceRate is only stored, and no price in this class is multiplied by it here.
     */
    private double priceRate;
    //图文详情列表
    private List<AuctionGoodsDetailsImagesBean> auctionGoodsDetailImages;
    //货款估价最高标准,浮点型
    private double estimateMax;
    //货款估价最低标准,浮点型
    private double estimateMin;
    private String  careful;

    private double clientPrice;

    private String startTimeShow;

    private String auctionThumPic;

    public void setGoodsDescCh(String goodsDescCh) {
        this.goodsDescCh = goodsDescCh;
    }

    public void setGoodsNameCh(String goodsNameCh) {
        this.goodsNameCh = goodsNameCh;
    }

    public String getGoodsNameCh() {
        return goodsNameCh;
    }

    public String getGoodsDescCh() {
        return goodsDescCh;
    }

    public double getNowStartPrice() {
        return nowStartPrice;
    }

    public int getBidNo() {
        return bidNo;
    }

    public String getGoodsSize() {
        return goodsSize;
    }

    /**
     * Returns the same status field as getStatus. That field is declared further down, which Java
     * allows because a field is visible to every method wherever it appears in the class body.
     */
    public String getGoodState() {
        return status;
    }

    public String getPaName() {
        return paName;
    }

    public String getPaId() {
        return paId;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLotNum() {
        return lotNum;
    }

    public void setLotNum(String lotNum) {
        this.lotNum = lotNum;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public List<AuctionGoodsPicBean> getAuctionGoodsPics() {
        return auctionGoodsPics;
    }

    public void setAuctionGoodsPics(List<AuctionGoodsPicBean> auctionGoodsPics) {
        this.auctionGoodsPics = auctionGoodsPics;
    }

    public double getPriceRate() {
        return priceRate;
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

    /**
     * The estimate setters take any values and nothing keeps estimateMin at or below estimateMax,
     * so a pair set to 500 and 300 is stored as is.
     */
    public void setEstimateMax(double estimateMax) {
        this.estimateMax = estimateMax;
    }

    public double getEstimateMin() {
        return estimateMin;
    }

    public void setEstimateMin(double estimateMin) {
        this.estimateMin = estimateMin;
    }

    public void setPriceRate(double priceRate) {
        this.priceRate = priceRate;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPaId(String paId) {
        this.paId = paId;
    }

    public void setPaName(String paName) {
        this.paName = paName;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Changes what both getStatus and getGoodState return, since they share this one field.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    //    <!-- 标的状态 -->
    private String status;

    public void setGoodsSize(String goodsSize) {
        this.goodsSize = goodsSize;
    }

    public void setNowStartPrice(double nowStartPrice) {
        this.nowStartPrice = nowStartPrice;
    }

    /**
     * bidNo changes only through this setter; the class does not count bids itself.
     */
    public void setBidNo(int bidNo) {
        this.bidNo = bidNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public String getAuctionName() {
        return auctionName;
    }

    public void setAuctionName(String auctionName) {
        this.auctionName = auctionName;
    }

    public String getAuctionCompany() {
        return auctionCompany;
    }

    public void setAuctionCompany(String auctionCompany) {
        this.auctionCompany = auctionCompany;
    }

    public double getTransPrice() {
        return transPrice;
    }

    public void setTransPrice(double transPrice) {
        this.transPrice = transPrice;
    }

    public String getAuctionHouseId() {
        return auctionHouseId;
    }

    public void setAuctionHouseId(String auctionHouseId) {
        this.auctionHouseId = auctionHouseId;
    }

    /**
     * Returns the stored list reference, so adding to it changes this object's list.
     */
    public List<AuctionGoodsDetailsImagesBean> getAuctionGoodsDetailImages() {
        return auctionGoodsDetailImages;
    }

    public void setAuctionGoodsDetailImages(List<AuctionGoodsDetailsImagesBean> auctionGoodsDetailImages) {
        this.auctionGoodsDetailImages = auctionGoodsDetailImages;
    }

    public String getCareful() {
        return careful;
    }

    public void setCareful(String careful) {
        this.careful = careful;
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

    public String getStartTimeShow() {
        return startTimeShow;
    }

    public void setStartTimeShow(String startTimeShow) {
        this.startTimeShow = startTimeShow;
    }

    public String getAuctionThumPic() {
        return auctionThumPic;
    }

    public void setAuctionThumPic(String auctionThumPic) {
        this.auctionThumPic = auctionThumPic;
    }

    public List<HomeDataBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<HomeDataBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * object is a separate list from goodsList even though both hold HomeDataBean entries.
     */
    public List<HomeDataBean> getObject() {
        return object;
    }

    public void setObject(List<HomeDataBean> object) {
        this.object = object;
    }

    /**
     * The three rating getters return 0 when their value was never set.
     */
    public int getRecommendStars() {
        return recommendStars;
    }

    public void setRecommendStars(int recommendStars) {
        this.recommendStars = recommendStars;
    }

    public int getReputationScore() {
        return reputationScore;
    }

    public void setReputationScore(int reputationScore) {
        this.reputationScore = reputationScore;
    }

    public int getDeliverySpeed() {
        return deliverySpeed;
    }

    public void setDeliverySpeed(int deliverySpeed) {
        this.deliverySpeed = deliverySpeed;
    }
}
