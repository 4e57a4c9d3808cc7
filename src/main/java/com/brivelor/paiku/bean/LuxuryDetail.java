/*
 * Gathers everything one luxury goods detail screen needs: collection and discount flags, a brand
 * text, a price rate and two maximum prices, the main good, similar goods, carousel and detail
 * pictures, and colours with their sizes. Four nested types hold the list entries. ColorListBean
 * holds SizeListBean entries in turn, so stock and price for a size are reached first by colour
 * and then by size. Every member is a plain property with no checks or derived values, so unset
 * lists read null and unset numbers read 0.0 or 0.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 奢侈品详情。
 */
public class LuxuryDetail implements Serializable {
    /**
     * The flags are strings, not booleans; callers compare their text and must allow for null.
     */
    private String isCollection;
    private String isDiscount;
    /**
     * goodsBrandDesc is its own field, separate from the goodsBrand of luxuryGood, and is not
     * filled from it.
     */
    private String goodsBrandDesc;
    /**
     * priceRate, maxPrice and maxPriceRMB are independent stored values; no method here links
     * them, so changing one leaves the others as they were.
     */
    private double priceRate;
    private double maxPrice;
    private double maxPriceRMB;
    /**
     * luxuryGood uses the same GoodMessBean type as each entry in similarGoods, so code that
     * renders one can render the other.
     */
    private GoodMessBean luxuryGood;
    private List<GoodMessBean> similarGoods;
    /**
     * The four lists stay null until set; check for null as well as for empty before binding them.
     */
    private List<PicListBean> picList;
    private List<DetailPicBean> detailPics;
    private List<ColorListBean> colorList;

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }

    public String getGoodsBrandDesc() {
        return goodsBrandDesc;
    }

    public void setGoodsBrandDesc(String goodsBrandDesc) {
        this.goodsBrandDesc = goodsBrandDesc;
    }

    public double getPriceRate() {
        return priceRate;
    }

    public void setPriceRate(double priceRate) {
        this.priceRate = priceRate;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public double getMaxPriceRMB() {
        return maxPriceRMB;
    }

    public void setMaxPriceRMB(double maxPriceRMB) {
        this.maxPriceRMB = maxPriceRMB;
    }

    public GoodMessBean getLuxuryGood() {
        return luxuryGood;
    }

    public void setLuxuryGood(GoodMessBean luxuryGood) {
        this.luxuryGood = luxuryGood;
    }

    public List<GoodMessBean> getSimilarGoods() {
        return similarGoods;
    }

    public void setSimilarGoods(List<GoodMessBean> similarGoods) {
        this.similarGoods = similarGoods;
    }

    public List<PicListBean> getPicList() {
        return picList;
    }

    public void setPicList(List<PicListBean> picList) {
        this.picList = picList;
    }

    public List<DetailPicBean> getDetailPics() {
        return detailPics;
    }

    public void setDetailPics(List<DetailPicBean> detailPics) {
        this.detailPics = detailPics;
    }

    public List<ColorListBean> getColorList() {
        return colorList;
    }

    public void setColorList(List<ColorListBean> colorList) {
        this.colorList = colorList;
    }

    /**
     * 商品信息。
     */
    public static class GoodMessBean implements Serializable {
        /**
         * id and businessGoodsId are separate fields, and nothing here ties one to the other.
         */
        private String id;
        private String goodsName;
        private String goodsBrand;
        private String goodsDesc;
        /**
         * goodsDesc and goodsChDesc are two description texts that are set separately.
         */
        private String goodsChDesc;
        private String thumbnailUrl;
        /**
         * priceUnit is text stored apart from price, so display code must join the two itself.
         */
        private String priceUnit;
        /**
         * price, primaryPrice and priceDiscount are independent doubles; no method computes a
         * discount from them, and isDiscount is a separate string flag.
         */
        private double price;
        private double primaryPrice;
        private double priceDiscount;
        private String isDiscount;
        private String kindName;
        private String goodsSource;
        private String businessGoodsId;
        /**
         * freight has its own freightUnit, which can hold a different value from priceUnit, so
         * check both units before adding the two amounts.
         */
        private double freight;
        private String freightUnit;
        /**
         * sumAmount is stored rather than computed from price and freight, so it keeps whatever
         * value was set.
         */
        private double sumAmount;
        /**
         * inventoryNum reads 0 when unset, which looks the same as out of stock.
         */
        private int inventoryNum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsBrand() {
            return goodsBrand;
        }

        public void setGoodsBrand(String goodsBrand) {
            this.goodsBrand = goodsBrand;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }

        public String getGoodsChDesc() {
            return goodsChDesc;
        }

        public void setGoodsChDesc(String goodsChDesc) {
            this.goodsChDesc = goodsChDesc;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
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

        public double getPrimaryPrice() {
            return primaryPrice;
        }

        public void setPrimaryPrice(double primaryPrice) {
            this.primaryPrice = primaryPrice;
        }

        public double getPriceDiscount() {
            return priceDiscount;
        }

        public void setPriceDiscount(double priceDiscount) {
            this.priceDiscount = priceDiscount;
        }

        public String getIsDiscount() {
            return isDiscount;
        }

        public void setIsDiscount(String isDiscount) {
            this.isDiscount = isDiscount;
        }

        public String getKindName() {
            return kindName;
        }

        public void setKindName(String kindName) {
            this.kindName = kindName;
        }

        public String getGoodsSource() {
            return goodsSource;
        }

        public void setGoodsSource(String goodsSource) {
            this.goodsSource = goodsSource;
        }

        public String getBusinessGoodsId() {
            return businessGoodsId;
        }

        public void setBusinessGoodsId(String businessGoodsId) {
            this.businessGoodsId = businessGoodsId;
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

        public double getSumAmount() {
            return sumAmount;
        }

        public void setSumAmount(double sumAmount) {
            this.sumAmount = sumAmount;
        }

        public int getInventoryNum() {
            return inventoryNum;
        }

        public void setInventoryNum(int inventoryNum) {
            this.inventoryNum = inventoryNum;
        }
    }

    /**
     * 轮播大图。
     */
    public static class PicListBean implements Serializable {
        /**
         * bigPic is null until set, so skip such entries when building the carousel.
         */
        private String bigPic;

        public String getBigPic() {
            return bigPic;
        }

        public void setBigPic(String bigPic) {
            this.bigPic = bigPic;
        }
    }

    /**
     * 详情图。
     */
    public static class DetailPicBean implements Serializable {
        /**
         * Each entry holds one address, and the detail view gets one entry per picture from
         * detailPics.
         */
        private String detailPicUrl;

        public String getDetailPicUrl() {
            return detailPicUrl;
        }

        public void setDetailPicUrl(String detailPicUrl) {
            this.detailPicUrl = detailPicUrl;
        }
    }

    /**
     * 颜色及其尺码。
     */
    public static class ColorListBean implements Serializable {
        private String color;
        /**
         * colorStock is stored next to the size list, not summed from it, so it can differ from
         * the total of the goodsExtendStock values; for example, sizes with stock 2 and 3 still
         * leave colorStock at whatever was set.
         */
        private int colorStock;
        /**
         * sizeList is null until set, so check a colour before iterating its sizes.
         */
        private List<SizeListBean> sizeList;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getColorStock() {
            return colorStock;
        }

        public void setColorStock(int colorStock) {
            this.colorStock = colorStock;
        }

        public List<SizeListBean> getSizeList() {
            return sizeList;
        }

        public void setSizeList(List<SizeListBean> sizeList) {
            this.sizeList = sizeList;
        }
    }

    /**
     * 尺码。
     */
    public static class SizeListBean implements Serializable {
        private String goodsSize;
        /**
         * Each size carries its own price and stock; goodsExtendPrice is a double that reads 0.0
         * when unset, the same as a real zero price.
         */
        private double goodsExtendPrice;
        /**
         * goodsExtendStock reads 0 when unset, the same as a sold-out size.
         */
        private int goodsExtendStock;

        public String getGoodsSize() {
            return goodsSize;
        }

        public void setGoodsSize(String goodsSize) {
            this.goodsSize = goodsSize;
        }

        public double getGoodsExtendPrice() {
            return goodsExtendPrice;
        }

        public void setGoodsExtendPrice(double goodsExtendPrice) {
            this.goodsExtendPrice = goodsExtendPrice;
        }

        public int getGoodsExtendStock() {
            return goodsExtendStock;
        }

        public void setGoodsExtendStock(int goodsExtendStock) {
            this.goodsExtendStock = goodsExtendStock;
        }
    }
}
