/*
 * Models the JSON for one goods item that Gson parses: the item's own data, its pictures, colors,
 * sizes and specifications, plus per-key lists of size, price and stock entries. Gson fills
 * private fields by name, so every field name must equal its JSON key and absent keys leave
 * objects null and numbers 0. Each class offers objectFromData for parsing a JSON fragment of just
 * that class. None of these classes is Serializable, unlike ConfirmOrderBean.
 */
package com.brivelor.paiku.features.luxury.bean;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * Parsed by objectFromData; no accessors exist for freightPriceRate, so Java code outside this
 * class can only reach it through reflection.
 */
public class LuxuryDetail{

    /**
     * Gson turns a JSON object into this map, each member name becoming a key. For example
     * {"red":[{"goodsSize":"M","goodsExtendPrice":10.5,"goodsExtendStock":3}]} gives key "red"
     * mapped to one entry with size M, price 10.5 and stock 3.
     */
    private Map<String, List<RelationshipBean>> colorRelations;
    private double freightPriceRate;
     private GoodMessBean goodMess;
    /**
     * Kept as a string, as sent in the JSON, not converted to a boolean.
     */
    private String isCollection;
    private double priceRate;


    /**
     * Returns the whole tree; nested lists and maps come back null when their keys are missing, so
     * callers check before iterating.
     */
    public static LuxuryDetail objectFromData(String str) {

        return new Gson().fromJson(str, LuxuryDetail.class);
    }

    /**
     * The returned map is Gson's own instance; changes made through it change this object.
     */
    public Map<String, List<RelationshipBean>> getColorRelations() {
        return colorRelations;
    }

    public void setColorRelations(Map<String, List<RelationshipBean>> colorRelations) {
        this.colorRelations = colorRelations;
    }

    public GoodMessBean getGoodMess() {
        return goodMess;
    }

    public void setGoodMess(GoodMessBean goodMess) {
        this.goodMess = goodMess;
    }



    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    /**
     * Zero when the JSON has no priceRate key, so a caller multiplying by it gets zero.
     */
    public double getPriceRate() {
        return priceRate;
    }

    public void setPriceRate(double priceRate) {
        this.priceRate = priceRate;
    }

    /**
     * One size entry within a colorRelations list, carrying that size's extended price and stock
     * count.
     */
    public static class RelationshipBean{
        private double goodsExtendPrice;
        /**
         * Parsed as int; a fractional JSON value here makes Gson fail the whole parse.
         */
        private int goodsExtendStock;
        private String goodsSize;

        /**
         * Parses a single entry; useful when one element is stored on its own.
         */
        public static RelationshipBean objectFromData(String str) {

            return new Gson().fromJson(str, RelationshipBean.class);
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

        public String getGoodsSize() {
            return goodsSize;
        }

        public void setGoodsSize(String goodsSize) {
            this.goodsSize = goodsSize;
        }
    }

    /**
     * Item body; the list fields hold nested beans, each parsed with the same by-name field rules.
     */
    public static class GoodMessBean {
        private String businessGoodsId;
        private String kindName;
        private String businessId;
        /**
         * Kept as a raw long copied from the JSON; this class does no conversion.
         */
        private long createdTime;
        private String createdUser;
        private double freight;
        private String freightUnit;
        private String fromId;
        private String goodsDesc;
        private String goodsKind;
        private String goodsName;
        private String goodsSource;
        private String goodsUrl;
        /**
         * Integer count; zero both when the JSON says zero and when the key is absent, and the two
         * cases cannot be told apart here.
         */
        private int inventoryNum;
        private String isDelMc;
        private String kindType;
        private String pkId;
        /**
         * Separate from priceDiscount; the bean keeps both values and does no arithmetic between
         * them.
         */
        private double price;
        private double priceDiscount;
        private String priceUnit;
        private int seqNum;
        /**
         * A raw long like createdTime, stored exactly as parsed.
         */
        private long startDate;
        private String status;
        private String statusMc;
        private String thumbnailUrl;
        private String updateUser;
        /**
         * Each of the four list fields is null, not empty, when its key is missing.
         */
        private List<ColorListBean> colorList;
        private List<PicListBean> picList;
        private List<SizeListBean> sizeList;
        private List<SpecificationListBean> specificationList;

        /**
         * Parses only the item body, without colorRelations or the rates held by the outer class.
         */
        public static GoodMessBean objectFromData(String str) {

            return new Gson().fromJson(str, GoodMessBean.class);
        }

        public String getBusinessGoodsId() {
            return businessGoodsId;
        }

        public void setBusinessGoodsId(String businessGoodsId) {
            this.businessGoodsId = businessGoodsId;
        }
        /**
         * Read-only from Java; Gson still sets kindName by reflection during parsing.
         */
        public String getKindName() {
            return kindName;
        }
        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        /**
         * Returns the stored long unchanged; callers decide how to interpret it.
         */
        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public String getCreatedUser() {
            return createdUser;
        }

        public void setCreatedUser(String createdUser) {
            this.createdUser = createdUser;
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

        public String getFromId() {
            return fromId;
        }

        public void setFromId(String fromId) {
            this.fromId = fromId;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }

        public String getGoodsKind() {
            return goodsKind;
        }

        public void setGoodsKind(String goodsKind) {
            this.goodsKind = goodsKind;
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

        /**
         * Stock for the item as a whole; per-size stock sits in RelationshipBean and
         * SpecificationListBean.
         */
        public int getInventoryNum() {
            return inventoryNum;
        }

        public void setInventoryNum(int inventoryNum) {
            this.inventoryNum = inventoryNum;
        }

        public String getIsDelMc() {
            return isDelMc;
        }

        public void setIsDelMc(String isDelMc) {
            this.isDelMc = isDelMc;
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

        /**
         * Plain number from the JSON; this class neither sorts by it nor checks it.
         */
        public int getSeqNum() {
            return seqNum;
        }

        public void setSeqNum(int seqNum) {
            this.seqNum = seqNum;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusMc() {
            return statusMc;
        }

        public void setStatusMc(String statusMc) {
            this.statusMc = statusMc;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        /**
         * Returns the list Gson created, so additions through it change this bean.
         */
        public List<ColorListBean> getColorList() {
            return colorList;
        }

        public void setColorList(List<ColorListBean> colorList) {
            this.colorList = colorList;
        }

        public List<PicListBean> getPicList() {
            return picList;
        }

        public void setPicList(List<PicListBean> picList) {
            this.picList = picList;
        }

        public List<SizeListBean> getSizeList() {
            return sizeList;
        }

        public void setSizeList(List<SizeListBean> sizeList) {
            this.sizeList = sizeList;
        }

        public List<SpecificationListBean> getSpecificationList() {
            return specificationList;
        }

        public void setSpecificationList(List<SpecificationListBean> specificationList) {
            this.specificationList = specificationList;
        }

        /**
         * One color option, linked back to its item by goodsId.
         */
        public static class ColorListBean {
            private String colorImage;
            private String colorInfo;
            private String colorValue;
            private String goodsId;
            private String pkId;

            /**
             * Each nested bean can also be parsed alone from a JSON fragment shaped like it.
             */
            public static ColorListBean objectFromData(String str) {

                return new Gson().fromJson(str, ColorListBean.class);
            }

            public String getColorImage() {
                return colorImage;
            }

            public void setColorImage(String colorImage) {
                this.colorImage = colorImage;
            }

            public String getColorInfo() {
                return colorInfo;
            }

            public void setColorInfo(String colorInfo) {
                this.colorInfo = colorInfo;
            }

            public String getColorValue() {
                return colorValue;
            }

            public void setColorValue(String colorValue) {
                this.colorValue = colorValue;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getPkId() {
                return pkId;
            }

            public void setPkId(String pkId) {
                this.pkId = pkId;
            }
        }

        /**
         * One picture with both big and small image addresses; seqNum is stored but the list is
         * kept in JSON order.
         */
        public static class PicListBean {
            private String bigPicUrl;
            private String businessId;
            private String pid;
            private String pkId;
            private int seqNum;
            private String smallPicUrl;

            public static PicListBean objectFromData(String str) {

                return new Gson().fromJson(str, PicListBean.class);
            }

            public String getBigPicUrl() {
                return bigPicUrl;
            }

            public void setBigPicUrl(String bigPicUrl) {
                this.bigPicUrl = bigPicUrl;
            }

            public String getBusinessId() {
                return businessId;
            }

            public void setBusinessId(String businessId) {
                this.businessId = businessId;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getPkId() {
                return pkId;
            }

            public void setPkId(String pkId) {
                this.pkId = pkId;
            }

            public int getSeqNum() {
                return seqNum;
            }

            public void setSeqNum(int seqNum) {
                this.seqNum = seqNum;
            }

            public String getSmallPicUrl() {
                return smallPicUrl;
            }

            public void setSmallPicUrl(String smallPicUrl) {
                this.smallPicUrl = smallPicUrl;
            }
        }

        /**
         * One size option; sizeInfo and sizeValue are separate strings, both copied as given.
         */
        public static class SizeListBean {
            private String goodsId;
            private String pkId;
            private String sizeInfo;
            private String sizeValue;

            public static SizeListBean objectFromData(String str) {

                return new Gson().fromJson(str, SizeListBean.class);
            }

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getPkId() {
                return pkId;
            }

            public void setPkId(String pkId) {
                this.pkId = pkId;
            }

            public String getSizeInfo() {
                return sizeInfo;
            }

            public void setSizeInfo(String sizeInfo) {
                this.sizeInfo = sizeInfo;
            }

            public String getSizeValue() {
                return sizeValue;
            }

            public void setSizeValue(String sizeValue) {
                this.sizeValue = sizeValue;
            }
        }
        /**
         * One color-and-size combination with its own price and stock, covering the same three
         * values as RelationshipBean plus the color.
         */
        public static class SpecificationListBean {
            private String businessId;
            private String goodsColor;
            private String goodsExtendItem;
            /**
             * Double parsed from the JSON; an absent key leaves it 0.0.
             */
            private double goodsExtendPrice;
            /**
             * Parsed as int, so a fractional JSON value fails the parse as in RelationshipBean.
             */
            private int goodsExtendStock;
            private String goodsId;
            private String goodsSize;
            private String pkId;

            public static SpecificationListBean objectFromData(String str) {

                return new Gson().fromJson(str, SpecificationListBean.class);
            }

            public String getBusinessId() {
                return businessId;
            }

            public void setBusinessId(String businessId) {
                this.businessId = businessId;
            }

            public String getGoodsColor() {
                return goodsColor;
            }

            public void setGoodsColor(String goodsColor) {
                this.goodsColor = goodsColor;
            }

            public String getGoodsExtendItem() {
                return goodsExtendItem;
            }

            public void setGoodsExtendItem(String goodsExtendItem) {
                this.goodsExtendItem = goodsExtendItem;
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

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getGoodsSize() {
                return goodsSize;
            }

            public void setGoodsSize(String goodsSize) {
                this.goodsSize = goodsSize;
            }

            public String getPkId() {
                return pkId;
            }

            public void setPkId(String pkId) {
                this.pkId = pkId;
            }
        }
    }
}
